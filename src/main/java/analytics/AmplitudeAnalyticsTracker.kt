/*
 * Sends analytics events to Amplitude: init sets up the shared client with the API key from
 * resources, turns on foreground tracking and then keeps the client, and trackEvent turns the
 * params map into JSON and logs it.
 */
package analytics

import android.content.Context
import com.example.savefromNew.App
import com.example.savefromNew.R
import com.amplitude.api.Amplitude
import com.amplitude.api.AmplitudeClient
import org.json.JSONObject

class AmplitudeAnalyticsTracker(private val context: Context) : AnalyticsTracker {

    /**
     * Stays null until init runs, so events tracked before that are silently skipped.
     */
    private var amplitude: AmplitudeClient? = null

    override fun init() {
        val client = Amplitude.getInstance()
        val apiKey = context.getString(R.string.amplitude_api_key)

        client.initialize(context, apiKey)

        // Enable foreground tracking
        val app = context as App
        client.enableForegroundTracking(app)

        amplitude = client
    }

    override fun trackEvent(event: String, params: Map<String, Any>) {
        amplitude?.let {
            val eventProperties = JSONObject(params)
            // Blank event names are logged as an error and dropped by the client.
            it.logEvent(event, eventProperties)
        }
    }
}
