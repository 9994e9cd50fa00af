/*
 * Asks for storage and camera permissions and, once they are granted, loads fonts and screen size
 * into Utils before fetching ad ids in the background from Utils.adListUrl. A reply with status
 * "success" fills the Utils banner, full-screen, native and video maps and saves them. A missing
 * reply, an exception, bad JSON or any other status loads the banner and full-screen ids saved
 * earlier instead. Both paths open FullScreenAds and finish the splash. Separately, a local
 * broadcast receiver, registered only between onResume and onPause, subscribes to messaging topics
 * when registration completes.
 */
package com.dranevex.caphotoednew;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.dranevex.caphotoednew.ads.AdsItem;
import com.dranevex.caphotoednew.ads.FullScreenAds;
import com.dranevex.caphotoednew.firebase.FirebaseMessagingService;
import com.dranevex.caphotoednew.permissionhelper.ActivityManagePermission;
import com.dranevex.caphotoednew.permissionhelper.PermissionResult;
import com.dranevex.caphotoednew.progressbar.DilatingDotsProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends ActivityManagePermission {

	/**
	 * Built once in onCreate; it only receives broadcasts while the activity is resumed, because
	 * onResume registers it and onPause removes it.
	 */
	private BroadcastReceiver mRegistrationBroadcastReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		mRegistrationBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Only the two actions in the filters from onResume can arrive here, so the else
				// branch sees only "pushNotification".
				if (intent.getAction().equals("registrationComplete")) {
					FirebaseMessaging.getInstance().subscribeToTopic("global");
					displayFirebaseRegId();
				} else if (intent.getAction().equals("pushNotification")) {
					intent.getStringExtra("message");
				}
			}
		};

		// Called straight away so that an id stored on an earlier run is applied without waiting
		// for a new registration broadcast.
		displayFirebaseRegId();

		// Init runs only from permissionGranted. permissionDenied is empty, so a plain denial
		// leaves the splash showing and nothing further starts.
		askCompactPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE",
				"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"},
				new PermissionResult() {
					@Override
					public void permissionGranted() {
						Init();
					}

					@Override
					public void permissionDenied() {
					}

					@Override
					public void permissionForeverDenied() {
						// Once the user has denied for good, the only route left is the system
						// settings page for this app.
						openSettingsApp(SplashScreen.this);
					}
				});
	}

	private void displayFirebaseRegId() {
		// TextUtils.isEmpty is true for both the null default and an empty string, so in either
		// case Utils.GCM_ID is left untouched and no subscription is made.
		SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
		String regId = pref.getString("regId", null);
		if (!TextUtils.isEmpty(regId)) {
			Utils.GCM_ID = regId;
			FirebaseMessaging.getInstance().subscribeToTopic("application");
		}
	}

	private void Init() {
		// These must load before any later screen runs, because MainActivity and StartUP apply
		// Utils.fontSegoeui to their text views.
		Utils.fontSegoeui = Typeface.createFromAsset(getAssets(),"font/SEGOEUI.TTF");
		Utils.fontCalibri = Typeface.createFromAsset(getAssets(),"font/CALIBRI.TTF");

		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		// Raw pixel sizes of the default display; StartUP later sizes its about-dialog image from
		// screenHeight.
		Utils.screenWidth = metrics.widthPixels;
		Utils.screenHeight = metrics.heightPixels;

		DilatingDotsProgressBar mDilatingDotsProgressBar = findViewById(R.id.progress);
		mDilatingDotsProgressBar.showNow();

		// A zero delay still goes through the main looper, so the request starts only after Init
		// returns and the progress dots are showing.
		final int SPLASH_TIME_OUT = 0;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				new getAdsID().execute(Utils.adListUrl);

			}
		}, SPLASH_TIME_OUT);
	}

	/**
	 * Expects a top-level status, ads_image and ads_link, plus a data object with banner_1 to
	 * banner_4, full_1 to full_4, native and video. A missing key throws JSONException and falls
	 * back to saved ids. Puts made before the throw stay, though: if banner_3 is absent, keys 0
	 * and 1 of both maps already hold fresh values.
	 */
	private void parseJSONResponse(String result) {

		try {

			JSONObject response = new JSONObject(result);
			String status = response.getString("status");
			if (status.equals("success")) {
				JSONObject adsobject = response.getJSONObject("data");
				// Map key n holds the JSON field numbered n+1, so keys run from 0 to 3 for banners
				// and full-screen ads.
				Utils.bannerIds.put(0, adsobject.getString("banner_1"));
				Utils.fullScreenIds.put(0, adsobject.getString("full_1"));
				Utils.bannerIds.put(1, adsobject.getString("banner_2"));
				Utils.fullScreenIds.put(1, adsobject.getString("full_2"));
				Utils.bannerIds.put(2, adsobject.getString("banner_3"));
				Utils.fullScreenIds.put(2, adsobject.getString("full_3"));
				Utils.bannerIds.put(3, adsobject.getString("banner_4"));
				Utils.fullScreenIds.put(3, adsobject.getString("full_4"));
				Utils.nativeAds.put(0, adsobject.getString("native"));
				Utils.videoAds.put(0, adsobject.getString("video"));
				Utils.ads_image = response.getString("ads_image");
				Utils.ads_link = response.getString("ads_link");
				Gson gson= new Gson();
				Utils.adsItem=gson.fromJson(result,AdsItem.class);
				// Saving here is what allows getSavedIDs to recover these ids on a later launch
				// when the request fails.
				Utils.saveAdsId(SplashScreen.this,Utils.bannerIds,Utils.fullScreenIds,Utils.nativeAds,Utils.videoAds);


				// finish() after the start keeps Back on the next screen from returning to the
				// splash.
				Intent i = new Intent();
				i.setClass(this, FullScreenAds.class);
				startActivity(i);
				finish();
			} else {
				getSavedIDs();
			}
		} catch (JSONException e) {
			getSavedIDs();
		}
	}

	/**
	 * Only the banner and full-screen maps are reloaded; the native and video maps keep whatever
	 * they held before.
	 */
	private void getSavedIDs() {
		Utils.bannerIds = Utils.getBannerIds(SplashScreen.this);
		Utils.fullScreenIds = Utils.getFullscreenIds(SplashScreen.this);
		Intent i = new Intent();
		i.setClass(SplashScreen.this, FullScreenAds.class);
		startActivity(i);
		finish();
	}

	/**
	 * doInBackground runs on a worker thread and onPostExecute on the main thread. The
	 * responseString field carries the body from the first to the second.
	 */
	private class getAdsID extends AsyncTask<String, Void, Boolean> {

		private String app_id = "YOUR_APP_ID";
		private String responseString;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... urls) {

			boolean isUpdated;
			try {

				HttpClient client = new DefaultHttpClient();
				// Only the first URL passed to execute is used.
				HttpPost post = new HttpPost(urls[0]);
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(
						1);

				// The form body carries a single field, app_id.
				nameValuePair.add(new BasicNameValuePair("app_id", app_id));

				// Encoding POST data
				UrlEncodedFormEntity encode = new UrlEncodedFormEntity(
						nameValuePair);

				encode.setContentType("application/x-www-form-urlencoded;charset=UTF-8");
				post.setHeader("Accept", "application/json");
				post.setEntity(encode);
				HttpResponse response = client.execute(post);

				HttpEntity entity = response.getEntity();

				// The HTTP status code is not checked, so any body at all is handed to
				// parseJSONResponse. There, text that is not JSON or has no "success" status falls
				// back to the saved ids.
				if (entity != null) {
					responseString = EntityUtils.toString(entity);
					isUpdated = true;
				} else {
					isUpdated = false;
				}

			} catch (Exception e) {

				// Every failure, such as no network, a timeout or an I/O error, ends in the
				// saved-id path in onPostExecute.
				isUpdated = false;
			}

			return isUpdated;
		}

		@Override
		protected void onPostExecute(Boolean isUpdated) {
			super.onPostExecute(isUpdated);

			if (isUpdated) {
				parseJSONResponse(responseString);
			} else {
				getSavedIDs();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A single receiver is registered under two filters; the single unregisterReceiver call in
		// onPause removes both registrations.
		LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
				new IntentFilter("registrationComplete"));
		LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
				new IntentFilter("pushNotification"));
		FirebaseMessagingService.clearNotifications(getApplicationContext());
	}

	@Override
	protected void onPause() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
		super.onPause();
	}
}
