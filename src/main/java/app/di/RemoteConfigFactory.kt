/*
 * Returns the shared FirebaseRemoteConfig instance after requesting RemoteConfigInit's settings
 * and the defaults from R.xml.remote_config_defaults; both calls are asynchronous, so the instance
 * may be returned before they take effect.
 */
package app.di

import com.example.savefromNew.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RemoteConfigFactory : (Scope, DefinitionParameters) -> FirebaseRemoteConfig {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): FirebaseRemoteConfig {
        val instance = FirebaseRemoteConfig.getInstance()
        instance.setConfigSettingsAsync(remoteConfigSettings(RemoteConfigInit))
        instance.setDefaultsAsync(R.xml.remote_config_defaults)
        return instance
    }
}
