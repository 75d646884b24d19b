/*
 * Stand-in for Google Mobile Ads (see MobileAds): it loads no ad.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The answer to every request here. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
