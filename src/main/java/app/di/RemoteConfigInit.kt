/*
 * Configures remote config settings; RemoteConfigFactory passes it to remoteConfigSettings when
 * building the instance.
 */
package app.di

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

internal object RemoteConfigInit : (FirebaseRemoteConfigSettings.Builder) -> Unit {

    override fun invoke(settings: FirebaseRemoteConfigSettings.Builder) {
        // No minimum interval between fetches
        settings.minimumFetchIntervalInSeconds = 0L
    }
}
