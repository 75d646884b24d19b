/*
 * Stand-in for MoPub's AdMob mediation adapter, an ad service not rebuilt here: it builds the
 * extras bundle the app hands to an ad request.
 */
package com.mopub.mobileads.dfp.adapters;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdapter;

public class MoPubAdapter implements MediationAdapter {
    public static class BundleBuilder {
        public Bundle build() {
            return new Bundle();
        }
    }
}
