/*
 * Commands for the update-notice screen, each run once and not replayed when the view reattaches.
 */
package app.activation.first

import moxy.MvpView
import moxy.viewstate.strategy.alias.OneExecution

@OneExecution
interface UpdateNoticeView : MvpView {
    fun requestStoragePermission()
    fun checkStoragePermission()
    fun openUpdateProcess(url: String)
}
