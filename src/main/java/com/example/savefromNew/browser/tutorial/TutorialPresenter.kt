package com.example.savefromNew.browser.tutorial

import android.content.Context
import android.content.SharedPreferences
import app.presentation.badge.TutorialView
import analytics.AnalyticsManager
import com.example.savefromNew.R
import moxy.MvpPresenter

class TutorialPresenter(val context: Context, val sharedPreferences: SharedPreferences, val analyticsManager: AnalyticsManager) : MvpPresenter<TutorialView>() {
    override fun onFirstViewAttach() {
        analyticsManager.dispatchEvent(R.string.event_browser_demo_open)
        // A stored non-null value always wins over this default; the elvis on the next line only
        // matters if null was stored.
        val url = sharedPreferences.getString("pref_tutorial_url", "https://video-guide.example/tutorial")
        viewState.showUrl(url?: "https://video-guide.example/tutorial")
    }

    private var sampleDownloaded = false

    /**
     * The tutorial's Download button: the first tap shows where the download goes, the next one
     * returns to the main screen.
     */
    fun downloadSample() {
        if (sampleDownloaded) viewState.returnToMain() else viewState.showSecondTooltip()
        sampleDownloaded = true
    }
}
