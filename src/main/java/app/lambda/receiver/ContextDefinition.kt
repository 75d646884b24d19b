package app.lambda.receiver

import android.content.Context
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// Ignores both arguments and returns the value held by the enclosing definition.
class ContextDefinition(val owner: Context) : (Scope, DefinitionParameters) -> Any? {
    /**
     * Both arguments are ignored.
     */
    override fun invoke(receiver: Scope, argument: DefinitionParameters): Any? {
        // The same Context instance is returned on every resolution; Koin never builds a new one.
        return owner
    }
}
