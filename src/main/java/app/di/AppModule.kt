/*
 * Collects the app's Koin definitions in one module: preferences, remote config, media API, local
 * server, analytics and database are singles, while the five presenters are factories.
 */
package app.di

import android.content.SharedPreferences
import analytics.AnalyticsManager
import app.media.MediaApi
import app.media.LocalServer
import com.example.savefromNew.browser.BrowserPresenter
import com.example.savefromNew.browser.tutorial.TutorialPresenter
import com.example.savefromNew.common.db.Database
import com.example.savefromNew.splash.SplashPresenter
import com.example.savefromNew.update.notice.UpdateNoticePresenter
import com.example.savefromNew.update.process.UpdateProcessPresenter
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.dsl.module

object AppModule {

    val appModule = module {
        // A single builds its instance on first request and hands that same instance to every
        // later request in the container.
        single<SharedPreferences>(definition = PrefsFactory)
        single<FirebaseRemoteConfig>(definition = RemoteConfigFactory)
        single<MediaApi>(definition = ApiServiceFactory)
        single<LocalServer>(definition = LocalServerFactory)
        single<AnalyticsManager>(definition = AnalyticsManagerFactory)
        single<Database>(definition = DatabaseFactory)
        // A factory builds a new presenter on each request; the Browser, UpdateNotice and
        // UpdateProcess presenters also need a Bundle passed as a parameter.
        factory<SplashPresenter>(definition = SplashPresenterFactory)
        factory<UpdateNoticePresenter>(definition = UpdateNoticePresenterFactory)
        factory<UpdateProcessPresenter>(definition = UpdateProcessPresenterFactory)
        factory<BrowserPresenter>(definition = BrowserPresenterFactory)
        factory<TutorialPresenter>(definition = TutorialPresenterFactory)
    }
}
