package com.example.savefromNew.browser.tutorial

import app.presentation.badge.TutorialViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Supplies the view state Moxy uses for this presenter; it returns a TutorialViewState instance.
 */
class `TutorialPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView?> = TutorialViewState()
}
