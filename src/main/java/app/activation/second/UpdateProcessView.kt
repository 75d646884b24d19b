/*
 * Update-progress screen commands: only the latest progress value is kept for a reattached view,
 * while closing and installing run once.
 */
package app.activation.second

import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

interface UpdateProcessView : MvpView {
    @AddToEndSingle
    fun showProgress(progress: Int)

    @OneExecution
    fun closeScreen()

    @OneExecution
    fun installApk(apkPath: String)
}
