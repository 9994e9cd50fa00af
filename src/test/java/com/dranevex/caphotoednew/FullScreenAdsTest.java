/*
 * Robolectric tests of the ad page. The first test fills the static Utils fields the page is built
 * from with a one-app list whose images come from a local AdListServer. It then checks the texts,
 * the grid, the image loading, the taps and Skip. The second test checks that Back also leads to
 * StartUP.
 */
package com.dranevex.caphotoednew;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranevex.caphotoednew.ads.AdsItem;
import com.dranevex.caphotoednew.ads.FullScreenAds;
import com.google.gson.Gson;

import adlistserver.AdListServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FullScreenAdsTest {

    private static final String LINK = "https://play.google.com/store/apps/details?id=com.example.frames";

    @Test
    public void adPageShowsAppsAndSkipGoesHome() throws Exception {
        AdListServer server = new AdListServer(new File("stubs/adlist/apps.json"), 0);
        try {
            // These statics are set before setupActivity because the page is built from them when
            // it is created.
            Utils.screenWidth = 1080;
            Utils.screenHeight = 1920;
            Utils.ads_image = server.baseUrl() + "/images/banner.png";
            Utils.ads_link = LINK;
            // Gson maps these JSON keys onto AdsItem's fields; the icon URL points at the local
            // server, so it is fetched over real HTTP.
            Utils.adsItem = new Gson().fromJson("{\"content\":[{\"app_name\":\"Photo Frames\",\"app_link\":\""
                    + LINK + "\",\"app_icon\":\"" + server.baseUrl() + "/images/icon2.png\"}]}", AdsItem.class);
            FullScreenAds page = Robolectric.setupActivity(FullScreenAds.class);

            String adsBy = ((TextView) page.findViewById(R.id.txtAdsBy)).getText().toString();
            // " +" accepts one or more spaces between the comma and the name.
            assertTrue(adsBy, adsBy.matches("Ads by, +Cap Photo Editor"));
            GridView grid = page.findViewById(R.id.gridView);
            assertEquals(4, grid.getNumColumns());
            View app = grid.getChildAt(0);
            assertEquals("Photo Frames", ((TextView) app.findViewById(R.id.txtAppName)).getText().toString());
            ImageView icon = app.findViewById(R.id.imageViewIcon);
            ImageView banner = (ImageView) ((LinearLayout) page.findViewById(R.id.adView)).getChildAt(0);
            // The images load off the main thread. Each pass sleeps 20 ms and then runs 100 ms of
            // main-looper time, for up to 100 passes, before the asserts below fail.
            for (int i = 0; i < 100 && (icon.getDrawable() == null || banner.getDrawable() == null); i++) {
                Thread.sleep(20);
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertNotNull(icon.getDrawable());
            assertNotNull(banner.getDrawable());

            // Both the app cell and the banner must start an intent whose data is the app link.
            app.findViewById(R.id.linearLayout).performClick();
            assertEquals(LINK, shadowOf(page).getNextStartedActivity().getDataString());
            banner.performClick();
            assertEquals(LINK, shadowOf(page).getNextStartedActivity().getDataString());

            page.findViewById(R.id.txtSkipAds).performClick();
            assertEquals(StartUP.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
            assertTrue(page.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void backGoesHome() {
        // Back must act like Skip: it opens StartUP and finishes the page.
        FullScreenAds page = Robolectric.setupActivity(FullScreenAds.class);
        page.onBackPressed();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(StartUP.class.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
