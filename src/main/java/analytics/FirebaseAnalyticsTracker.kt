/*
 * Forwards events to Firebase Analytics, whose instance is ready on construction, so init has
 * nothing to do.
 */
package analytics

import android.content.Context
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseAnalyticsTracker(context: Context) : AnalyticsTracker {
    private val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    override fun init() {
        // No need to init Firebase Analytics
    }

    override fun trackEvent(event: String, params: Map<String, Any>) {
        // Turns the map into key/value pairs so bundleOf can store each value by its type;
        // bundleOf throws for types a Bundle cannot hold.
        val bundle = params.map { Pair(it.key, it.value) }.toTypedArray().let { bundleOf(*it) }
        firebaseAnalytics.logEvent(event, bundle)
    }
}
