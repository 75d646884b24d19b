/*
 * Stand-in for Google Mobile Ads (see MobileAds): it loads no ad.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdapter;
import com.google.android.gms.ads.mediation.NetworkExtras;
import com.google.android.gms.ads.mediation.customevent.CustomEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Builder keys each extras bundle by the adapter or event class name, and build copies that map
 * into the request.
 */
public class AdRequest {
    public final Map<String, Bundle> networkExtras;

    AdRequest(Builder builder) {
        networkExtras = new HashMap<>(builder.networkExtras);
    }

    public static class Builder {
        final Map<String, Bundle> networkExtras = new HashMap<>();

        public Builder addNetworkExtras(NetworkExtras extras) {
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<? extends MediationAdapter> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass.getName(), extras);
            return this;
        }

        public Builder addCustomEventExtrasBundle(Class<? extends CustomEvent> eventClass, Bundle extras) {
            networkExtras.put(eventClass.getName(), extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
