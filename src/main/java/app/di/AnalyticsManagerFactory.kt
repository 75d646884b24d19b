package app.di

import android.content.Context
import analytics.AnalyticsManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ContextFactory : (Scope, DefinitionParameters) -> AnalyticsManager {
    override fun invoke(p1: Scope, p2: DefinitionParameters): AnalyticsManager {
        // Needs a Context to be registered in the scope.
        return AnalyticsManager(p1.get<Context>())
    }
}
