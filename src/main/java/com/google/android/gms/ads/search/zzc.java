/*
 * Accumulates ad request settings on the AdRequest.Builder held in a. Three methods add network
 * extras, a network extras bundle keyed by adapter class, or a custom event extras bundle, and one
 * stores a string in b. Each method returns this so that calls can be chained.
 */
package com.google.android.gms.ads.search;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdapter;
import com.google.android.gms.ads.mediation.NetworkExtras;
import com.google.android.gms.ads.mediation.customevent.CustomEvent;

import com.google.android.gms.ads.AdRequest;

public final class zzc {
   public final AdRequest.Builder a = new AdRequest.Builder();
   public String b;

   public final zzc zza(NetworkExtras extras) {
      this.a.addNetworkExtras(extras);
      return this;
   }

   public final zzc zzb(Class<? extends MediationAdapter> adapterClass, Bundle bundle) {
      this.a.addNetworkExtrasBundle(adapterClass, bundle);
      return this;
   }

   public final zzc zzc(Class<? extends CustomEvent> eventClass, Bundle bundle) {
      this.a.addCustomEventExtrasBundle(eventClass, bundle);
      return this;
   }

   public final zzc zzd(String value) {
      this.b = value;
      return this;
   }
}
