/*
 * Commands the browser presenter sends to its view; OneExecution delivers each command once and
 * does not replay it when a view reattaches.
 */
package app.browser

import com.example.savefromNew.common.db.downloads.DownloadObject
import moxy.MvpView
import moxy.viewstate.strategy.alias.OneExecution

@OneExecution interface BrowserView : MvpView
{
  fun showNotSupportToast()
  fun setErrorFromServer()
  fun loadPage(url: String)
  fun toastError(message: String)
  fun showDownloadOptions(options: List<List<DownloadObject>>)
  fun loadHtml(html: String)
}
