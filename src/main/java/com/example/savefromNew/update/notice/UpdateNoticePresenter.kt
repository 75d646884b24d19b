/*
 * Keeps the update URL from the launching extras, or an empty string when the key is absent. It
 * logs a show event the first time a view attaches.
 */
package com.example.savefromNew.update.notice

import android.os.Bundle
import com.example.savefromNew.R
import analytics.AnalyticsManager
import app.activation.first.UpdateNoticeView
import moxy.MvpPresenter

class UpdateNoticePresenter(
    extras: Bundle,
    val analyticsManager: AnalyticsManager
) : MvpPresenter<UpdateNoticeView>() {

    val url = extras.getString("extra_url", "")

    override fun onFirstViewAttach() {
        analyticsManager.logEvent(R.string.event_app_outdated_show)
    }
}
