package app.activation.first

import t.a0.t_2

// Resolves the value for the object that encloses the provider.
class FirstCompanionCallback(val provider: FirstPresenterProvider) : () -> Any? {
    /**
     * Each call resolves again; nothing is cached between invocations.
     */
    override fun invoke(): Any? {
        return t_2.X(provider.`this$0`)
    }
}
