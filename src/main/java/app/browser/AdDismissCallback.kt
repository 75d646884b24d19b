/*
 * When the full-screen ad is shown, this clears the owner's stored interstitial and starts loading
 * a new one. A dismissed ad or a failure to show does nothing.
 */
package app.browser

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class AdDismissCallback(
    val owner: BrowserFragment.InterstitialHolder
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
    }

    override fun onAdShowedFullScreenContent() {
        owner.browser.interstitialAd = null
        owner.browser.loadInterstitialAd()
    }
}
