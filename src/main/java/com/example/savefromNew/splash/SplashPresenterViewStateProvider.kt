/*
 * Returns a new SplashViewState on every call; Moxy uses it as the splash presenter's view state.
 */
package com.example.savefromNew.splash

import app.activation.prefs.SplashViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `SplashPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = SplashViewState()
}
