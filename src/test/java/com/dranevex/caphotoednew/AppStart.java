package com.dranevex.caphotoednew;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import adlistserver.AdListServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: serves the ad list from stubs/ on this machine, points the app at it,
 * launches the app from its launcher entry in Robolectric, taps Allow, and prints each screen it
 * reaches, then taps Skip on the ad page. Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void start() throws Exception {
        AdListServer server = new AdListServer(new File("stubs/adlist/apps.json"), 0);
        Utils.adListUrl = server.baseUrl() + AdListServer.AD_LIST_PATH;
        try {
            Activity screen = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
            shadowOf(screen).getNextStartedActivity(); // Android's permission dialog
            System.out.println("Allow: " + String.join(", ", request.requestedPermissions));
            shadowOf(app).grantPermissions(request.requestedPermissions);
            screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
            screen = launch(next(screen));
            System.out.println("Tap: Skip");
            screen.findViewById(R.id.txtSkipAds).performClick();
            launch(next(screen));
        } finally {
            server.stop();
        }
    }

    private Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        System.out.println("== " + screen.getSimpleName());
        print(activity.getWindow().getDecorView());
        return activity;
    }

    /** Runs the main looper, and the app's background work, until the screen starts another one or 3 s pass. */
    private Intent next(Activity screen) throws Exception {
        for (int i = 0; i < 150 && shadowOf(screen).peekNextStartedActivity() == null; i++) {
            settle();
        }
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void settle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
