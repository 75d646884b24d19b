package com.example.savefromNew.splash

import android.content.Intent
import android.os.Bundle
import com.example.savefromNew.R
import app.activation.prefs.ActivationSuccessListener
import app.activation.prefs.SplashView
import com.example.savefromNew.main.MainActivity
import com.example.savefromNew.App
import com.example.savefromNew.onboarding.OnboardingActivity
import app.prefs.PrefsManager
import com.example.savefromNew.update.notice.UpdateNoticeActivity
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import moxy.MvpAppCompatActivity
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.get

class SplashActivity : MvpAppCompatActivity(R.layout.activity_splash), SplashView {

    // Registers the presenter with Moxy; it is created through Koin
    private val presenter by moxyPresenter { get<SplashPresenter>() }

    /**
     * Opens the main screen; this activity is closed separately through closeSplash.
     */
    override fun openNextScreen() {
        val firstRunDone = (App.storage as PrefsManager).prefs.getBoolean(PrefsManager.Key.FIRST_RUN.value, false)
        startActivity(Intent(this, if (firstRunDone) MainActivity::class.java else OnboardingActivity::class.java))
    }

    override fun closeSplash() {
        // Ending the splash is routed through closeSplash so each presenter path closes it after
        // navigating.
        finish()
    }

    /**
     * The url is passed under "extra_url" for UpdateNoticeActivity to show.
     */
    override fun showUpdateNotice(url: String) {
        startActivity(Intent(this, UpdateNoticeActivity::class.java)
            .putExtra("extra_url", url))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Dynamic-link results go to ActivationSuccessListener; failures have no listener and are
        // ignored.
        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(intent)
            .addOnSuccessListener(ActivationSuccessListener)
    }
}
