package com.example.savefromNew.browser

import app.browser.BrowserViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Supplies BrowserViewState, which Moxy finds by this class name, for BrowserPresenter.
 */
class `BrowserPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * A new state on each call, so no two callers share one.
     */
    override fun getViewState(): MvpViewState<out MvpView> = BrowserViewState()
}
