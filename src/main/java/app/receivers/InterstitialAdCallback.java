/*
 * Shows each interstitial ad over the main activity as soon as it loads, with no delay and no
 * check.
 */
package app.receivers;

import com.example.savefromNew.main.MainActivity;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialAdCallback extends InterstitialAdLoadCallback {
   public final MainActivity activity;

   public InterstitialAdCallback(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onAdLoaded(InterstitialAd interstitialAd) {
      interstitialAd.show(this.activity);
   }
}
