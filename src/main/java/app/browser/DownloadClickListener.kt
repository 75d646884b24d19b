/*
 * Acts on a download tap only while the download buttons are shown, and hides them first. Every
 * tap sets reloadOnPause to false. With a non-empty selection, the first entry starts at once, and
 * every other non-null entry goes through a size check before onDownloadSelected; the selection is
 * then reset. Otherwise, the single selected download is reported to analytics and started.
 */
package app.browser

import android.view.View
import app.filebrowser.DownloadSizeCheckTask
import app.utils.UrlUtils
import com.example.savefromNew.R
import com.example.savefromNew.common.db.downloads.DownloadObject

class DownloadClickListener(val browser: BrowserFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        browser.reloadOnPause = false

        if (browser.downloadButtonsVisible == true) {
            browser.hideDownloadButtons()

            if (browser.selectedDownloads.size != 0) {
                browser.selectedDownloads[0]?.let { browser.listener?.startDownload(it) }

                // The first entry is removed even if it is null, so the loop only handles the
                // rest.
                browser.selectedDownloads.removeAt(0)

                browser.selectedDownloads.forEach { download ->
                    download?.let { d: DownloadObject ->
                        DownloadSizeCheckTask(downloadObject = d) {
                            browser.listener?.onDownloadSelected(
                                it
                            )
                        }.execute()
                    }
                }

                browser.selectedDownloads = arrayListOf()
            } else {
                browser.selectedDownload?.let {
                    // file_size is whole megabytes by integer division, e.g. 25,400,000 becomes
                    // 25. The quality value has any p removed and then one p added, so both 720
                    // and 720p become 720p.
                    browser.analytics.dispatchEvent(
                        R.string.event_browser_download_video_click,
                        mapOf(
                            "domain" to UrlUtils.getDomain(browser.currentUrl),
                            "file_size" to (it.fileSize / 1000000).toString(),
                            "quality" to it.qualityLabel.replace("p", "") + "p"
                        )
                    )

                    browser.listener?.startDownload(it)

                    // audioOnly is cleared only after the download has been handed to the
                    // listener.
                    it.audioOnly = false
                }
            }
        }
    }
}
