package com.google.android.gms.ads.search;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdapter;
import com.google.android.gms.ads.mediation.NetworkExtras;
import com.google.android.gms.ads.mediation.customevent.CustomEvent;

import d.g.b.d.i.a.k1;

/**
 * A chained builder. Every setter returns this, so calls can be strung together.
 */
public final class zzc {
   public final k1 a = new k1();
   public String b;

   public final zzc zza(NetworkExtras extras) {
      this.a.a(extras);
      return this;
   }

   /**
    * The Bundle is stored under the adapter's fully qualified class name. A second call for the
    * same class replaces the earlier Bundle.
    */
   public final zzc zzb(Class<? extends MediationAdapter> adapterClass, Bundle bundle) {
      k1 requestBuilder = this.a;
      requestBuilder.b.putBundle(adapterClass.getName(), bundle);
      return this;
   }

   public final zzc zzc(Class<? extends CustomEvent> eventClass, Bundle bundle) {
      this.a.b(eventClass, bundle);
      return this;
   }

   /**
    * This stores the value in b and replaces any earlier value.
    */
   public final zzc zzd(String value) {
      this.b = value;
      return this;
   }
}
