/*
 * Reads an ad's state and changes it through its AdViewController; a missing controller yields an
 * empty extras map or no action.
 */
package app.mopub.extensions

import android.view.View
import com.mopub.mobileads.AdViewController
import com.mopub.mobileads.MoPubAd
import com.mopub.mobileads.MoPubView
import java.util.TreeMap

val MoPubAd.localExtras: Map<String, Any?>
    get() {
        val adViewController: AdViewController? = this.adViewController
        // The extras are copied into a sorted TreeMap, and a null controller or null extras give
        // an empty map.
        return if (adViewController != null) if (adViewController.localExtras != null) TreeMap(adViewController.localExtras) else TreeMap() else TreeMap()
    }

fun MoPubAd.setAdContentView(view: View) {
    val adViewController: AdViewController? = this.adViewController
    if (adViewController != null) {
        val moPubAd: MoPubAd? = adViewController.getMoPubAd()
        // The view is set only when the controller's ad is a MoPubView, and it is posted to run
        // later on the controller's handler.
        if (moPubAd is MoPubView) {
            adViewController.handler.post(AdContentRunnable(adViewController, moPubAd, view))
        }
    }
}
