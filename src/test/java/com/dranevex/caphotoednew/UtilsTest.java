/*
 * Tests Utils' ad-id storage and banner display under Robolectric. Each test asserts what Utils
 * does, so failures show where its saving or banner handling changes. The second test sets Utils'
 * static id arrays directly and idles the main looper so posted ad callbacks run before it checks
 * the container.
 */
package com.dranevex.caphotoednew;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedAdIdsComeBackAndNothingStoredIsNull() throws Exception {
        // Nothing has been saved in this fresh application yet, so each getter must give null.
        assertNull(Utils.getBannerIds(context));
        assertNull(Utils.getFullscreenIds(context));
        assertNull(Utils.getNativeIds(context));
        assertNull(Utils.getVideoIds(context));

        Utils.saveAdsId(context, new JSONArray().put("b1").put("b2"), new JSONArray().put("f1"),
                new JSONArray().put("n1"), new JSONArray().put("v1"));
        assertEquals("b2", Utils.getBannerIds(context).getString(1));
        assertEquals("f1", Utils.getFullscreenIds(context).getString(0));
        assertEquals("n1", Utils.getNativeIds(context).getString(0));
        assertEquals("v1", Utils.getVideoIds(context).getString(0));
    }

    @Test
    public void bannerIsAddedOnlyWithAnIdAndHiddenWhenNoAdComes() {
        LinearLayout container = new LinearLayout(context);
        // The static arrays are set directly, so saved preferences play no part.
        Utils.bannerIds = new JSONArray();
        Utils.fullScreenIds = new JSONArray();
        Utils.ShowAds(container, context, 0);
        // With an empty list, this call is only checked for not throwing.
        Utils.ShowFullScreenAds(context, 0);
        shadowOf(getMainLooper()).idle();
        assertEquals(0, container.getChildCount());

        Utils.bannerIds = new JSONArray().put("banner-unit");
        Utils.ShowAds(container, context, 0);
        // The banner is added at once, before any ad callback runs.
        assertEquals("banner-unit", ((AdView) container.getChildAt(0)).getAdUnitId());
        // Idling runs the posted failed-load callback, which must hide the container.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, container.getVisibility());
    }
}
