package app.lambda.settings

import org.koin.core.KoinApplication
import org.koin.core.module.Module

class SettingsLambda(val settings: KoinApplication, val list: List<*>) : () -> Unit {
    override fun invoke() {
        // The trailing false and 2 are passed as fixed values on every call.
        settings.koin.loadModules(list.filterIsInstance<Module>(), false)
    }
}
