package app.activation.second

import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

interface SecondActivationView : MvpView {
    /**
     * Only the latest count is kept and replayed to a reattached view.
     */
    @AddToEndSingle
    fun showPhotoCount(count: Int)

    /**
     * These run once and are not replayed after reattach.
     */
    @OneExecution
    fun hideProgress()

    @OneExecution
    fun showError(error: String)
}
