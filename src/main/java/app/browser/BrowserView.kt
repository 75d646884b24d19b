package app.browser

import com.example.savefromNew.common.db.downloads.DownloadObject
import moxy.MvpView
import moxy.viewstate.strategy.alias.OneExecution

/**
 * OneExecution: each command runs once and is not replayed when the view reattaches.
 */
@OneExecution interface BrowserView : MvpView
{
  fun hideLoading()
  fun showLoading()
  fun showTitle(title: String)
  fun showUrl(url: String)
  fun showDownloadOptions(options: List<List<DownloadObject>>)
  fun showError(error: String)
}
