package app.activation.second

import t.a0.t_2

// Resolves the value for the object that encloses the provider.
class SecondCompanionCallback(val provider: SecondPresenterProvider) : () -> Any? {
    /**
     * Each call resolves again; nothing is cached between invocations.
     */
    override fun invoke(): Any? {
        return t_2.X(provider.`this$0`)
    }
}
