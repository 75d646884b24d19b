package analytics

import android.content.Context
import com.example.savefromNew.R
import d.g.b.d.b.c
import d.g.b.d.b.d_2
import d.g.b.d.b.f
import d.g.b.d.b.h
import d.g.b.d.b.j
import d.g.b.d.i.h.q1
import d.g.b.d.i.h.s1

class GoogleTagManagerTracker(context: Context) : AnalyticsTracker {
    private val tagManager: c = c.a(context)
    /**
     * Null until init, so events sent earlier are skipped.
     */
    private var tagTracker: h? = null

    override fun init() {
        val analytics: j = tagManager
        // Creates the tracker and applies the global_tracker configuration
        val tracker = synchronized(analytics) {
            val newTracker = h(analytics.d_5, null)
            val config: s1? = q1(analytics.d_5).q0(R.xml.global_tracker)
            if (config != null) {
                newTracker.w0(config)
            }
            newTracker.q0()
            newTracker
        }
        tagTracker = tracker
    }

    override fun trackEvent(event: String, params: Map<String, Any>) {
        // Event names start with their category; the rest after the separator is the action
        val eventCategory = EventCategory.values().firstOrNull {
            event.startsWith(it.categoryName)
        }?.categoryName.orEmpty()
        // Drops the category and one separator character: "storage_file_menu" gives category
        // "storage" and action "file_menu".
        val eventAction = event.drop(eventCategory.length + 1)

        val eventBuilder: f<d_2> = d_2()
        eventBuilder.b("&ec", eventCategory)
        eventBuilder.b("&ea", eventAction)
        val eventParameters = eventBuilder.a()
        tagTracker?.t0(eventParameters)
    }

    /**
     * Order matters for prefix matching; a category that is a prefix of another must come after
     * it.
     */
    enum class EventCategory(val categoryName: String) {
        APP("app"),
        MAIN_SCREEN("main_screen"),
        BROWSER("browser"),
        SETTINGS("settings"),
        STORAGE("storage"),
        DOWNLOADS("downloads")
    }
}
