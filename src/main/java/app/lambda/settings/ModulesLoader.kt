/*
 * Loads into the Koin application only those list elements that are Module instances; every other
 * element is skipped.
 */
package app.lambda.settings

import org.koin.core.KoinApplication
import org.koin.core.module.Module

class ModulesLoader(val koinApplication: KoinApplication, val modules: List<*>) : () -> Unit {
    override fun invoke() {
        koinApplication.koin.loadModules(modules.filterIsInstance<Module>(), false)
    }
}
