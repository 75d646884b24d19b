/*
 * Resolves the Database and the AnalyticsManager from Koin for any ComponentCallbacks, using
 * Koin's get with the declared return type.
 */
package app.location

import android.content.ComponentCallbacks
import analytics.AnalyticsManager
import com.example.savefromNew.common.db.Database
import org.koin.android.ext.android.get

fun getDatabase(componentsCallbacks: ComponentCallbacks): Database = componentsCallbacks.get()

fun getAnalyticsManager(componentsCallbacks: ComponentCallbacks): AnalyticsManager =
    componentsCallbacks.get()
