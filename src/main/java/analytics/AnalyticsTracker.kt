/*
 * Contract shared by every analytics backend: a one-time setup, then events sent by name with
 * parameters.
 */
package analytics

interface AnalyticsTracker {
    fun init()
    fun trackEvent(event: String, params: Map<String, Any>)
}
