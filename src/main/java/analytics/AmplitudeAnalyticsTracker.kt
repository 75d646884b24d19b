package analytics

import android.content.Context
import com.example.savefromNew.App
import com.example.savefromNew.R
import d.b.a.d_2
import d.b.a.g
import d.b.a.l
import d.b.a.u_2
import org.json.JSONObject

class AmplitudeAnalyticsTracker(private val context: Context) : AnalyticsTracker {

    /**
     * Stays null until init runs, so trackEvent does nothing before that.
     */
    private var amplitude: g? = null

    override fun init() {
        val client = d_2.a()
        val apiKey = context.getString(R.string.amplitude_api_key)

        // Initialization runs under a lock on the shared client instance.
        synchronized(client) {
            client.e(context, apiKey, null, null, null)
        }

        // Enable foreground tracking
        val app = context as App
        if (!client.G && client.a("enableForegroundTracking()")) {
            app.registerActivityLifecycleCallbacks(d.b.a.e(client))
        }

        amplitude = client
    }

    override fun trackEvent(event: String, params: Map<String, Any>) {
        amplitude?.let {
            val eventProperties = JSONObject(params)
            val timestamp: Long = System.currentTimeMillis()

            // Blank event names are logged as an error and dropped.
            val isValid = if (u_2.c(event)) {
                g.T.a("d.b.a.g", "Argument eventType cannot be null or blank in logEvent()")
                false
            } else {
                it.a("logEvent()")
            }

            if (isValid) {
                // Properties are copied before the event is queued with the current time.
                val propertiesCopy = u_2.b(eventProperties)
                it.l(l(it, event, propertiesCopy, null, null, null, null, timestamp, false))
            }
        }
    }
}
