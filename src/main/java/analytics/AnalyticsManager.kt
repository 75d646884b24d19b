/*
 * Sends each event to the Firebase, tag manager and Amplitude trackers, after looking up the event
 * id as a string resource.
 */
package analytics

import android.content.Context

class AnalyticsManager(private val context: Context) {

    /**
     * Nothing here calls init on these trackers, so Amplitude and tag manager drop events until
     * init is called elsewhere.
     */
    @JvmField val trackers = listOf(
            FirebaseAnalyticsTracker(context),
            GoogleTagManagerTracker(context),
            AmplitudeAnalyticsTracker(context)
    )

    @JvmOverloads fun logEvent(eventId: Int, params: Map<String, Any> = mapOf()) = dispatchEvent(eventId, params)

    @JvmOverloads fun dispatchEvent(event: Int, params: Map<String, Any> = mapOf()) {
        trackers.forEach { it.trackEvent(context.getString(event), params) }
    }
}
