package app.location

import android.app.Application
import app.di.AppModule
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.KoinApplication
import org.koin.core.logger.Level

/**
 * Configures a Koin application: Android logger at INFO, the application context, then the app
 * module, in that order.
 */
class AppModuleInit(val application: Application) : Function1<KoinApplication, Unit> {
    override fun invoke(koinApplication: KoinApplication) {
        koinApplication.androidLogger(Level.INFO)
        koinApplication.androidContext(application)
        koinApplication.modules(AppModule.module)
    }
}
