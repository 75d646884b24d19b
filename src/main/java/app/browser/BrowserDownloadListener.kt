/*
 * Turns a WebView download request into a DownloadManager job. The file is saved in the public
 * Downloads directory, and a notification shows while it downloads and after it completes.
 */
package app.browser

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.webkit.DownloadListener
import android.webkit.URLUtil

class BrowserDownloadListener(val browser: BrowserFragment) : DownloadListener {
    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) {
        // guessFileName builds the name from the Content-Disposition header, the URL and the MIME
        // type.
        val fileName = URLUtil.guessFileName(url, contentDisposition, mimetype)
        val request = DownloadManager.Request(Uri.parse(url)).apply {
            allowScanningByMediaScanner()
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            setMimeType(mimetype)
        }
        val downloadManager =
            browser.context?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
        request.setDestinationInExternalPublicDir(
            Environment.DIRECTORY_DOWNLOADS, fileName
        )
        // If the fragment has no context, the manager is null and nothing is enqueued.
        downloadManager?.enqueue(request)
    }
}
