/*
 * Resolves the AnalyticsManager from Koin through the given component's getKoin extension, so it
 * can act as a lazy initializer.
 */
package app.files.adapter

import analytics.AnalyticsManager
import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin

internal class AnalyticsManagerLookup(private val callbacks: ComponentCallbacks) :
    Function0<AnalyticsManager> {

    override fun invoke(): AnalyticsManager {
        return callbacks.getKoin().get()
    }
}
