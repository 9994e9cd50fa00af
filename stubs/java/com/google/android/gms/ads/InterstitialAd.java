// Stand-in for Google Mobile Ads (no ad service can be reached here): an interstitial that never loads;
// like the banner, each load reports failure to the listener later, on the main thread.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private final AdView adView;

    public InterstitialAd(Context context) {
        adView = new AdView(context);
    }

    public void setAdListener(AdListener adListener) {
        adView.setAdListener(adListener);
    }

    public void setAdUnitId(String adUnitId) {
        adView.setAdUnitId(adUnitId);
    }

    public String getAdUnitId() {
        return adView.getAdUnitId();
    }

    public void loadAd(AdRequest adRequest) {
        adView.loadAd(adRequest);
    }

    public boolean isLoaded() {
        return false;
    }

    /** Nothing is ever loaded, so there is nothing to show. */
    public void show() {
    }
}
