/*
 * Builds a LocalServer with no dependencies; AppModule registers it as a single.
 */
package app.di

import app.media.LocalServer
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LocalServerFactory : (Scope, DefinitionParameters) -> LocalServer {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): LocalServer {
        return LocalServer()
    }
}
