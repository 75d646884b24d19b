/*
 * Drives the splash screen: on first attach it forces light mode, fetches remote config, stores
 * two values in preferences, and then either shows an update notice or, after a one-second delay,
 * opens the next screen. Both paths end with closeSplash.
 */
package com.example.savefromNew.splash

import android.content.SharedPreferences
import android.os.Handler
import androidx.core.content.edit
import com.example.savefromNew.core.utils.UpdateCheck
import app.activation.prefs.SplashView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import androidx.appcompat.app.AppCompatDelegate
import moxy.MvpPresenter

class SplashPresenter(
    private val remoteConfig: FirebaseRemoteConfig,
    preferences: SharedPreferences
) : MvpPresenter<SplashView>() {

    private val sharedPref = preferences

    override fun onFirstViewAttach() {

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        with(remoteConfig) {
            // A failed fetch skips the stored values and the update check and goes straight to the
            // delayed navigation.
            fetchAndActivate().addOnCompleteListener {
                if(it.isSuccessful) {
                    remoteConfig.fetchAndActivate()

                    with(getString("tutorial_url")) {
                        sharedPref.edit { putString("pref_tutorial_url", this@with) }
                    }

                    with(getLong("savefrom_disable_yt_version_code")) {
                        sharedPref.edit { putLong("pref_disable_yt_version_code", this@with) }
                    }

                    val forseUpdateVercode = getLong("new_savefrom_force_update")
                    val url = getString("new_savefrom_update_url")
                    if (!UpdateCheck.isDisabled()) {
                        // The update notice is shown only when update checks are enabled and the
                        // fetched value is above 366; for example, 400 shows it and returns early,
                        // skipping the delayed navigation.
                        if (forseUpdateVercode > 366) {
                            viewState.showUpdateNotice(url)
                            viewState.closeSplash()
                            return@addOnCompleteListener
                        }
                    }
                }
                Handler().postDelayed({
                    viewState.openNextScreen()
                    viewState.closeSplash()
                }, 1000L)
            }
        }
    }
}
