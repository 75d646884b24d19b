/*
 * Sends events as Google Analytics hits and splits each event name into a category and an action.
 * init builds the tracker from the global_tracker XML, and until then the send is skipped because
 * the tracker is null.
 */
package analytics

import android.content.Context
import com.example.savefromNew.R
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker

class GoogleTagManagerTracker(context: Context) : AnalyticsTracker {
    private val tagManager: GoogleAnalytics = GoogleAnalytics.getInstance(context)
    private var tagTracker: Tracker? = null

    override fun init() {
        // Creates the tracker and applies the global_tracker configuration
        tagTracker = tagManager.newTracker(R.xml.global_tracker)
    }

    override fun trackEvent(event: String, params: Map<String, Any>) {
        // Event names start with their category; the rest after the separator is the action
        val eventCategory = EventCategory.values().firstOrNull {
            // The first entry in declaration order whose name is a prefix wins.
            event.startsWith(it.categoryName)
        }?.categoryName.orEmpty()
        // For example, "main_screen_open" gives category "main_screen" and action "open". With no
        // matching prefix the category is empty and only the first character is dropped.
        val eventAction = event.drop(eventCategory.length + 1)

        val eventBuilder = HitBuilders.EventBuilder()
        eventBuilder.set("&ec", eventCategory)
        eventBuilder.set("&ea", eventAction)
        val eventParameters = eventBuilder.build()
        tagTracker?.send(eventParameters)
    }

    enum class EventCategory(val categoryName: String) {
        APP("app"),
        MAIN_SCREEN("main_screen"),
        BROWSER("browser"),
        SETTINGS("settings"),
        STORAGE("storage"),
        DOWNLOADS("downloads")
    }
}
