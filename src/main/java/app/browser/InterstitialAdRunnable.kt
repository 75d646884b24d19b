/*
 * Shows the interstitial ad when the fragment has an activity and an ad.
 */
package app.browser

class InterstitialAdRunnable(private val browser: BrowserFragment): Runnable
{
  override fun run() {
    browser.activity?.let { browser.interstitialAd?.show(it) }
  }
}
