package app.browser

import android.support.v4.media.session.MediaSessionCompat
import app.location.ViewIds
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Binds each loaded native ad to the fragment's template view; does nothing when that view is
 * absent.
 */
class NativeAdLoadedListener(val browser: BrowserFragment) : NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(ad: NativeAd) {
        (browser.findCachedView(ViewIds.templateView) as TemplateView?)?.let { MediaSessionCompat.W0(it, true) }
        (browser.findCachedView(ViewIds.templateView) as TemplateView?)?.setNativeAd(ad)
    }
}
