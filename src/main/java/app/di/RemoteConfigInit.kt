package app.di

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

internal object RemoteConfigInit : (FirebaseRemoteConfigSettings.Builder) -> Unit {

    /**
     * Zero lets every fetch reach the server instead of being served from cache.
     */
    override fun invoke(p1: FirebaseRemoteConfigSettings.Builder) {
        // No minimum interval between fetches
        p1.minimumFetchIntervalInSeconds = 0L
    }
}
