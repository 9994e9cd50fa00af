/*
 * Runs as the app's messaging service. A new token is stored under "regId" in the "ah_firebase"
 * preferences before the "registrationComplete" broadcast goes out, so a receiver that reads the
 * preferences on that broadcast sees the new value. Each data message's "message" entry is
 * rebroadcast as the extra of a "pushNotification" intent.
 */
package com.dranevex.caphotoednew.firebase;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Keeps the push token where SplashScreen reads it and announces tokens and messages as local
 * broadcasts.
 */
public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

	@Override
	public void onNewToken(String token) {
		super.onNewToken(token);
		// apply() updates the in-memory preferences at once, which is why the broadcast can follow
		// it directly.
		getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).edit().putString("regId", token).apply();
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		super.onMessageReceived(remoteMessage);
		Intent pushNotification = new Intent("pushNotification");
		// The extra is null when the data has no "message" key.
		pushNotification.putExtra("message", remoteMessage.getData().get("message"));
		LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
	}

	/** Removes this app's notifications from the status bar. */
	public static void clearNotifications(Context context) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
	}
}
