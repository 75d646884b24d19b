/*
 * Koin definition that builds an AnalyticsManager from the Context resolved in the requesting
 * scope, so a Context must be registered there.
 */
package app.di

import android.content.Context
import analytics.AnalyticsManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AnalyticsManagerFactory : (Scope, DefinitionParameters) -> AnalyticsManager {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AnalyticsManager {
        return AnalyticsManager(scope.get<Context>())
    }
}
