package app.mopub.extensions

import android.view.View
import com.mopub.mobileads.AdViewController
import com.mopub.mobileads.MoPubView

/**
 * Puts the view into the banner as its only content, on the controller's handler.
 */
class AdContentRunnable(val controller: AdViewController, val moPubView: MoPubView, val view: View) : Runnable {
    override fun run() {
        // The banner is emptied first so it holds only this view and old ad views do not pile up.
        moPubView.removeAllViews()
        moPubView.addView(view)
    }
}
