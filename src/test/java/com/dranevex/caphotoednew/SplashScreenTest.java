/*
 * Robolectric tests of SplashScreen. They cover loading the ad list from a local AdListServer into
 * Utils, falling back to ids stored by Utils.saveAdsId when the fetch fails, the three outcomes of
 * the permission answer, and the push token and message path through FirebaseMessagingService.
 * splashOpens holds the steps the ad-list tests share. Every server a test starts is kept in
 * servers, so stopServers shuts it down even when an assert fails.
 */
package com.dranevex.caphotoednew;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.dranevex.caphotoednew.ads.FullScreenAds;
import com.dranevex.caphotoednew.firebase.FirebaseMessagingService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import adlistserver.AdListServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /**
     * The order matters: permissionAnswersDecideWhatFollows refuses index 2, the camera.
     */
    private static final String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<AdListServer> servers = new ArrayList<>();

    @After
    public void stopServers() {
        for (AdListServer server : servers) {
            server.stop();
        }
    }

    private AdListServer serve(File apps) throws Exception {
        AdListServer server = new AdListServer(apps, 0);
        servers.add(server);
        return server;
    }

    /** Starts the splash with every permission held and returns what it opens once the ad list is in. */
    private Intent splashOpens(String adListUrl) throws Exception {
        // The URL is set before the splash is created.
        Utils.adListUrl = adListUrl;
        // With all three permissions already held, no permission dialog is started, so the first
        // started activity is the splash's own next screen.
        shadowOf(app).grantPermissions(PERMISSIONS);
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        ShadowActivity shadow = shadowOf(splash);
        // Allows up to 500 passes of 20 ms, about 10 s, for the background fetch to post its
        // result to the main looper.
        for (int i = 0; i < 500 && shadow.peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        // The splash must finish itself when it hands over.
        assertTrue(splash.isFinishing());
        return shadow.getNextStartedActivity();
    }

    @Test
    public void adListFromServerFillsUtilsAndOpensAdPage() throws Exception {
        AdListServer server = serve(new File("stubs/adlist/apps.json"));
        Intent next = splashOpens(server.baseUrl() + AdListServer.AD_LIST_PATH);

        assertEquals(FullScreenAds.class.getName(), next.getComponent().getClassName());
        assertNotNull(Utils.fontSegoeui);
        // Checking a value at a given index makes a shortened or reordered id list fail.
        assertEquals("banner-unit-3", Utils.bannerIds.getString(2));
        assertEquals("full-unit-4", Utils.getFullscreenIds(app).getString(3));
        assertEquals("native-unit", Utils.getNativeIds(app).getString(0));
        assertEquals("video-unit", Utils.getVideoIds(app).getString(0));
        assertEquals(server.baseUrl() + "/images/banner.png", Utils.ads_image);
        assertEquals(4, Utils.adsItem.content.size());
        assertEquals("Collage Maker", Utils.adsItem.content.get(0).app_name);
    }

    @Test
    public void failedAdListFallsBackToSavedIds() throws Exception {
        // One banner id and one full-screen id are stored before any fetch; each failing URL below
        // must bring these back into Utils.
        Utils.saveAdsId(app, new JSONArray().put("saved-banner"), new JSONArray().put("saved-full"), null, null);
        File noApps = temp.newFile("apps.json");
        Files.write(noApps.toPath(), "{}".getBytes("UTF-8"));
        int closedPort;
        // Binding to port 0 takes a free port, and closing the socket at once leaves nothing
        // listening there, so a connection to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        String[] urls = {
                "http://127.0.0.1:" + closedPort + AdListServer.AD_LIST_PATH, // no answer
                serve(noApps).baseUrl() + AdListServer.AD_LIST_PATH, // status "failure"
                serve(noApps).baseUrl() + "/images/none.png"}; // a page that is not JSON
        for (String url : urls) {
            // Clearing both statics before each URL stops the previous pass's fallback from
            // satisfying this pass's asserts.
            Utils.bannerIds = new JSONArray();
            Utils.fullScreenIds = new JSONArray();
            Intent next = splashOpens(url);
            // The URL is the assert message, so a failure names the case that broke.
            assertEquals(url, FullScreenAds.class.getName(), next.getComponent().getClassName());
            assertEquals(url, "saved-banner", Utils.bannerIds.getString(0));
            assertEquals(url, "saved-full", Utils.fullScreenIds.getString(0));
        }
    }

    @Test
    public void permissionAnswersDecideWhatFollows() {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(3, request.requestedPermissions.length);
        // Consuming the dialog means later getNextStartedActivity calls see only what the splash
        // itself starts.
        shadowOf(splash).getNextStartedActivity(); // Android's permission dialog
        // Two grants and one refusal. The camera's rationale flag, set below, decides which
        // outcome follows.
        int[] cameraRefused = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED};
        View progress = splash.findViewById(R.id.progress);

        // While a rationale can still be shown, the refusal is a plain denial: nothing starts, the
        // splash stays open and the progress stays hidden.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[2], true);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, cameraRefused);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        assertEquals(View.INVISIBLE, progress.getVisibility());

        // With no rationale left, the refusal counts as "don't ask again", and the splash opens
        // this app's page in the system settings.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[2], false);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, cameraRefused);
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.dranevex.caphotoednew", settings.getDataString());

        // A new int[3] is all zeros, which equals PERMISSION_GRANTED, so this is a full grant: the
        // progress appears and the fonts are loaded.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[3]);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertNotNull(Utils.fontCalibri);
    }

    @Test
    public void newPushTokenReachesOpenSplash() {
        Robolectric.setupActivity(SplashScreen.class);
        // The service is created directly and handed a token, without going through the messaging
        // library.
        Robolectric.setupService(FirebaseMessagingService.class).onNewToken("token-1");
        // LocalBroadcastManager delivers through the main looper, so idling is needed before the
        // open splash receives the broadcast.
        shadowOf(getMainLooper()).idle();

        assertEquals("token-1", app.getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).getString("regId", null));
        // On the broadcast, the splash must copy the token into Utils.GCM_ID and subscribe to both
        // topics.
        assertEquals("token-1", Utils.GCM_ID);
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("global"));
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("application"));
    }

    @Test
    public void pushMessageIsBroadcastAndSplashClearsNotifications() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification is posted before the splash opens, so a count of 0 afterwards shows the
        // splash cleared it.
        notifications.notify(1, new Notification.Builder(app).setSmallIcon(android.R.drawable.ic_dialog_info).build());
        final List<String> messages = new ArrayList<>();
        // The application context's manager is the same per-process instance the service sends
        // through.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                messages.add(intent.getStringExtra("message"));
            }
        }, new IntentFilter("pushNotification"));

        Robolectric.setupActivity(SplashScreen.class);
        assertEquals(0, shadowOf(notifications).size());

        Robolectric.setupService(FirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage(Collections.singletonMap("message", "New frames")));
        shadowOf(getMainLooper()).idle();
        // Exactly one broadcast must arrive, and it must carry the data's "message" text.
        assertEquals(Collections.singletonList("New frames"), messages);
    }
}
