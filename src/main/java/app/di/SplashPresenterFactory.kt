/*
 * Builds a SplashPresenter from the FirebaseRemoteConfig and SharedPreferences singles in
 * AppModule, so every SplashPresenter gets the same two instances.
 */
package app.di

import android.content.SharedPreferences
import com.example.savefromNew.splash.SplashPresenter
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SplashPresenterFactory : (Scope, DefinitionParameters) -> SplashPresenter {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): SplashPresenter {
        return SplashPresenter(
            scope.get<FirebaseRemoteConfig>(),
            scope.get<SharedPreferences>()
        )
    }
}
