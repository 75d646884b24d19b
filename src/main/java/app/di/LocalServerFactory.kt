package app.di

import app.media.LocalServer
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProviderFactory : (Scope, DefinitionParameters) -> LocalServer {
    override fun invoke(p1: Scope, p2: DefinitionParameters): LocalServer {
        // A new server is built on each call, but AppModule registers it as a single.
        return LocalServer()
    }
}
