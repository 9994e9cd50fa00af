// Stand-in for Google Mobile Ads (no ad service can be reached here): an ad request.
package com.google.android.gms.ads;

public class AdRequest {

    /** The code that a load reports when no ad service answers. */
    static final int ERROR_CODE_NETWORK_ERROR = 2;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
