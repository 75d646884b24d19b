/*
 * Commands from the tutorial presenter: navigation runs once, and display commands keep only their
 * latest call for a reattached view.
 */
package app.presentation.badge

import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

interface TutorialView : MvpView {

    @OneExecution
    fun returnToMain()

    @OneExecution
    fun goBack()

    @AddToEndSingle
    fun showSecondTooltip()

    @AddToEndSingle
    fun showUrl(url: String)

    @AddToEndSingle
    fun showDownloadButtons(visible: Boolean)
}
