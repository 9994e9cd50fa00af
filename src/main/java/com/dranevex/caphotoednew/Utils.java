/*
 * Keeps app-wide static state and ad helpers in one class: ad unit ID lists, fonts, screen size,
 * save paths and the data for the in-house custom banner. saveAdsId writes the four ID arrays to
 * private SharedPreferences as JSON text, and the four getters read them back. ShowAds and
 * ShowFullScreenAds read the static bannerIds and fullScreenIds fields, not the preferences, so
 * those fields must be filled before either is called. showCustomAds depends on screenWidth,
 * screenHeight, ads_image and ads_link being set first. Errors are caught and printed, so a failed
 * ad leaves the screen without it rather than stopping the app.
 */
package com.dranevex.caphotoednew;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.dranevex.caphotoednew.ads.AdsItem;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;

public class Utils {

    public static String GCM_ID = "";
    /**
     * Preference file shared by saveAdsId and the four getters; renaming it would make every
     * getter return null for IDs saved under the old name.
     */
    private static String AUTHENTICATION_PREF = "AuthPref";
    /**
     * Empty until filled elsewhere; with an empty array, getString(0) in the ad helpers throws a
     * JSONException that is caught, so no ad is requested.
     */
    public static JSONArray bannerIds = new JSONArray();
    public static JSONArray fullScreenIds = new JSONArray();
    public static JSONArray nativeAds = new JSONArray();
    public static JSONArray videoAds = new JSONArray();

    /**
     * Held in a field so the anonymous listener can call show() on it; each ShowFullScreenAds call
     * replaces it with a new instance.
     */
    private static InterstitialAd interstitial;

    public static Typeface fontSegoeui;
    public static Typeface fontCalibri;
    /**
     * Both stay 0 until assigned elsewhere, and the custom banner and the app grid scale from
     * them; at 0, showCustomAds sets its container height to 0.
     */
    public static int screenWidth;
    public static int screenHeight;

    public static String shareMessage = "Cap Photo Editor, You Can Download from here,\n\n";

    /**
     * Built once when the class loads, from the external storage root, and ends with a slash so
     * file names can be appended directly.
     */
    public static String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/cap_photo_editor/";
    public static String folderName = "%cap_photo_editor%";

    /** Where SplashScreen posts app_id for the ad list. */
    public static String adListUrl = "https://photoeditor.example/photo_editor/api/adList";

    public static String companyName = "\u00a92015-2016 Example Studio";
    public static String websiteName = "";

    /**
     * Creates a smart banner bound to the first banner ID and appends it to adViewLayout. The
     * listener shows the layout once an ad loads and hides it on close or load failure, so the
     * container only takes space while an ad is up.
     */
    public static void ShowAds(final LinearLayout adViewLayout, Context mContext, int index) {
        try {
            AdView adView;
            AdRequest adRequest = new AdRequest.Builder().build();

            AdListener adListener = new AdListener() {
                @Override
                public void onAdLoaded() {
                    adViewLayout.setVisibility(View.VISIBLE);
                    super.onAdLoaded();
                }

                @Override
                public void onAdClosed() {
                    adViewLayout.setVisibility(View.GONE);
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    adViewLayout.setVisibility(View.GONE);
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            };

            adView = new AdView(mContext);
            adView.setAdSize(AdSize.SMART_BANNER);
            // Only entry 0 is used; if the array is empty the resulting exception lands in the
            // catch below and nothing is added.
            adView.setAdUnitId(Utils.bannerIds.getString(0));
            adViewLayout.addView(adView);
            // An empty ID skips the request, so the layout keeps whatever visibility it had.
            if (!(adView.getAdUnitId().equals(""))) {
                adView.loadAd(adRequest);
            }
            adView.setAdListener(adListener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Builds a new interstitial for the first full-screen ID and shows it as soon as it finishes
     * loading, so it appears whenever the network returns rather than at a chosen moment.
     */
    public static void ShowFullScreenAds(final Context mContext, int index) {
        try {
            // Create ad request.
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial = new InterstitialAd(mContext);
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    }
                }
            });
            interstitial.setAdUnitId(Utils.fullScreenIds.getString(0));
            if (!(interstitial.getAdUnitId().equals(""))) {
                interstitial.loadAd(adRequest);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Returns null, not an empty array, when the key was never saved or its text is not a JSON
     * array, because both cases throw inside the try and are swallowed; callers must check for
     * null.
     */
    public static JSONArray getNativeIds(Context mContext) {
        JSONArray mNativeIds = null;
        try {
            SharedPreferences authPrefs = mContext.getSharedPreferences(AUTHENTICATION_PREF, Context.MODE_PRIVATE);
            mNativeIds = new JSONArray(authPrefs.getString("nativeIds", null));
        } catch (Exception exc) {

        }
        return mNativeIds;
    }

    public static JSONArray getVideoIds(Context mContext) {
        JSONArray mVideoIds = null;
        try {
            SharedPreferences authPrefs = mContext.getSharedPreferences(AUTHENTICATION_PREF, Context.MODE_PRIVATE);
            mVideoIds = new JSONArray(authPrefs.getString("videoIds", null));
        } catch (Exception exc) {

        }
        return mVideoIds;
    }


    /**
     * Stores each non-null array as JSON text under its own key; a null argument leaves that key's
     * earlier value in place. apply() updates the in-memory preferences at once and writes to disk
     * in the background.
     */
    public static void saveAdsId(Context mContext, JSONArray mBannerIds, JSONArray mFullscreenIds, JSONArray mNativeIds, JSONArray mVideoIds) {
        if (mBannerIds != null) {
            SharedPreferences authPrefs = mContext.getSharedPreferences(AUTHENTICATION_PREF, Context.MODE_PRIVATE);
            authPrefs.edit().putString("bannerIds", mBannerIds.toString()).apply();
        }
        if (mFullscreenIds != null) {
            SharedPreferences authPrefs = mContext.getSharedPreferences(AUTHENTICATION_PREF, Context.MODE_PRIVATE);
            authPrefs.edit().putString("fullscreenIds", mFullscreenIds.toString()).apply();
        }
        if (mNativeIds != null) {
            SharedPreferences authPrefs = mContext.getSharedPreferences(AUTHENTICATION_PREF, Context.MODE_PRIVATE);
            authPrefs.edit().putString("nativeIds", mNativeIds.toString()).apply();
        }
        if (mVideoIds != null) {
            SharedPreferences authPrefs = mContext.getSharedPreferences(AUTHENTICATION_PREF, Context.MODE_PRIVATE);
            authPrefs.edit().putString("videoIds", mVideoIds.toString()).apply();
        }

    }


    /**
     * Image URL and click target for the custom banner; both are empty until assigned elsewhere
     * and are read when showCustomAds runs.
     */
    public static String ads_image = "";
    public static String ads_link = "";
    /**
     * Holds the list shown in the FullScreenAds grid; it starts with an empty content list.
     */
    public static AdsItem adsItem = new AdsItem();

    /**
     * Sets the container's height to a twelfth of the screen and adds one ImageView loaded by
     * Picasso at 90% of screen width by that height. For example, a 1080 by 1920 screen gives a
     * 972 by 160 image in a 160-high container. A tap opens ads_link, and the blink animation
     * starts once the view is attached.
     */
    public static void showCustomAds(LinearLayout adView, final Context mContext) {
        adView.getLayoutParams().height = screenHeight / 12;
        Animation myFadeInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.blink);
        ImageView imageViewAds = new ImageView(mContext);
        try {
            Picasso.with(mContext).load(ads_image).resize(9 * Utils.screenWidth / 10, Utils.screenHeight / 12).into(imageViewAds);
        } catch (Exception e) {
            e.printStackTrace();
        }
        imageViewAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Throws if no activity handles the link; the catch keeps the tap from
                    // crashing the app.
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ads_link)));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        adView.addView(imageViewAds);
        imageViewAds.startAnimation(myFadeInAnimation);
    }


    /**
     * On API 24 and later uses the two-argument form with legacy mode, which parses like the older
     * single-argument call used below that level.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }


    /**
     * Follows the same pattern as getNativeIds: returns null when the key is missing or its text
     * does not parse.
     */
    public static JSONArray getBannerIds(Context mContext) {
        JSONArray mBannerIds = null;
        try {
            SharedPreferences authPrefs = mContext.getSharedPreferences(AUTHENTICATION_PREF, Context.MODE_PRIVATE);
            mBannerIds = new JSONArray(authPrefs.getString("bannerIds", null));
        } catch (Exception exc) {

        }
        return mBannerIds;
    }

    public static JSONArray getFullscreenIds(Context mContext) {
        JSONArray mFullscreenIds = null;
        try {
            SharedPreferences authPrefs = mContext.getSharedPreferences(AUTHENTICATION_PREF, Context.MODE_PRIVATE);
            mFullscreenIds = new JSONArray(authPrefs.getString("fullscreenIds", null));
        } catch (Exception exc) {

        }
        return mFullscreenIds;
    }
}
