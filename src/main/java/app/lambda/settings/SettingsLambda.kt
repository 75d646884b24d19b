package app.lambda.settings

class SettingsLambda(val settings: d0.b.b.b, val list: List<*>) : () -> Unit {
    override fun invoke() {
        // The trailing false and 2 are passed as fixed values on every call.
        d0.b.b.a.b(settings.a_5, list, false, 2)
    }
}
