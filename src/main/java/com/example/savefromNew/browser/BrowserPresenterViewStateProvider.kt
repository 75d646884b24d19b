package com.example.savefromNew.browser

import app.browser.DownloadsViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Supplies DownloadsViewState, which Moxy finds by this class name, for BrowserPresenter.
 */
class `BrowserPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = DownloadsViewState()
}
