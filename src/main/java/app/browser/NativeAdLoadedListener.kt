/*
 * When a native ad finishes loading, this makes the fragment's template view visible and gives it
 * the ad. If no template view is cached, nothing happens.
 */
package app.browser

import androidx.core.view.isVisible
import com.example.savefromNew.R.id as ViewIds
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.nativead.NativeAd

class NativeAdLoadedListener(val browser: BrowserFragment) : NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(ad: NativeAd) {
        (browser.findCachedView(ViewIds.templateView) as TemplateView?)?.let { it.isVisible = true }
        (browser.findCachedView(ViewIds.templateView) as TemplateView?)?.setNativeAd(ad)
    }
}
