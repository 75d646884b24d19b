package app.util

import android.widget.FrameLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

object AdBannerHelper {
    /**
     * Puts a banner of the given ad unit into the container and loads it.
     */
    @JvmStatic
    fun loadBanner(container: FrameLayout, adUnitId: String) {
        val adView = AdView(container.context)
        adView.adUnitId = adUnitId
        // The unit id and size can each be set only once, and both must be set before loadAd.
        adView.adSize = AdSize.BANNER
        // Each call adds another AdView, and the container is not cleared first.
        container.addView(adView)
        adView.loadAd(AdRequest.Builder().build())
    }
}
