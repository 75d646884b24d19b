package app.di

import android.content.SharedPreferences
import com.example.savefromNew.splash.SplashPresenter
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SplashPresenterFactory : (Scope, DefinitionParameters) -> SplashPresenter {

    override fun invoke(p1: Scope, p2: DefinitionParameters): SplashPresenter {
        // Uses the Remote Config and SharedPreferences singletons registered in AppModule.
        return SplashPresenter(
            p1.get<FirebaseRemoteConfig>(),
            p1.get<SharedPreferences>()
        )
    }
}
