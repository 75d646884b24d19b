/*
 * Updates the download section whenever the list of DownloadObject values changes, and does
 * nothing while the browser home view is visible. The section is hidden for a null or empty list,
 * or when every entry is a direct link. Otherwise it is shown with a count of downloads.
 */
package app.browser

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.example.savefromNew.R.id as ViewIds
import com.example.savefromNew.R
import com.example.savefromNew.browser.BrowserHome
import com.example.savefromNew.common.db.downloads.DownloadObject

class DownloadsListObserver<T>(val browser: BrowserFragment) : Observer<T> {
    override fun onChanged(value: T) {
        (value as ArrayList<DownloadObject>?).let { downloads: ArrayList<DownloadObject>? ->
            val browserHome = browser.findCachedView(ViewIds.browserHome) as BrowserHome
            if (browserHome.visibility != View.VISIBLE) {
                if (downloads == null) browser.hideDownloadSection()
                else {
                    val directLinkQuantity = downloads.count { it.isDirectLink }
                    // An empty list has a direct-link count of 0, which equals its size, so it is
                    // already hidden here before the size check.
                    if (directLinkQuantity == downloads.size) browser.hideDownloadSection()
                    else if (downloads.size != 0) {
                        (browser.findCachedView(ViewIds.downloadSection) as ConstraintLayout).visibility =
                            View.VISIBLE
                        (browser.findCachedView(ViewIds.downloadsQuantity) as TextView).let { v ->
                            v.visibility = View.VISIBLE
                            // The text gets the list size plus one, e.g. 3 entries show 4.
                            v.text = browser.getString(
                                R.string.downloads_quantity,
                                downloads.size + 1
                            )
                        }
                    } else browser.hideDownloadSection()
                }
            }
        }
    }
}
