package app.lambda.receiver

// Ignores both arguments and returns the value held by the enclosing definition.
class ReceiverLambda(val owner: d0.b.a.a.a.b) : (d0.b.b.m.a, d0.b.b.j.a) -> Any? {
    /**
     * Both arguments are ignored.
     */
    override fun invoke(receiver: d0.b.b.m.a, argument: d0.b.b.j.a): Any? {
        return owner.o_2
    }
}
