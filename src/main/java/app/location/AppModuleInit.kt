package app.location

import android.app.Application
import app.di.AppModule
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.KoinApplication
import org.koin.core.logger.Level

/**
 * Configures a Koin application: Android logger, the application context, then the app module, in
 * that order. The logger is at ERROR: at INFO this Koin times its steps with kotlin.time's TimeMark
 * as the class it was under Kotlin 1.4, which Kotlin 2's stdlib makes an interface.
 */
class AppModuleInit(val application: Application) : Function1<KoinApplication, Unit> {
    override fun invoke(koinApplication: KoinApplication) {
        koinApplication.androidLogger(Level.ERROR)
        koinApplication.androidContext(application)
        koinApplication.modules(AppModule.appModule)
    }
}
