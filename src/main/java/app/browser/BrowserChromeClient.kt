package app.browser

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.EditText
import android.widget.ProgressBar
import app.browser.history.db.UrlEntry
import com.example.savefromNew.R.id as ViewIds

/**
 * Falls back to the fragment's poster when the platform returns none.
 */
class BrowserChromeClient(val browser: BrowserFragment) : WebChromeClient() {
    var pageTitle = ""
    override fun getDefaultVideoPoster(): Bitmap =
        super.getDefaultVideoPoster() ?: browser.defaultThumbnail

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        (browser.findCachedView(ViewIds.url) as EditText?)?.let {
            // Fills an empty URL field from the WebView's current URL.
            if (it.text.toString().isEmpty()) {
                browser.currentUrl =
                    (browser.findCachedView(ViewIds.webView) as WebView).url ?: ""
                (browser.findCachedView(ViewIds.url) as EditText).setText(browser.currentUrl)
            }
        }
        (browser.findCachedView(ViewIds.progressBar) as ProgressBar?)?.let {
            if (it.visibility == View.GONE) it.visibility = View.VISIBLE
            it.progress = newProgress

            // At 100% the bar is hidden and the history is updated.
            if (newProgress == 100) {
                it.visibility = View.GONE

                // Runs when the title or URL differs from the previous completed load, so each page
                // is recorded once.
                if (browser.lastTitle != pageTitle || browser.lastUrl != browser.currentUrl) {
                    val dao = browser.database.getHistoryDao()

                    val url = browser.currentUrl
                    val title = pageTitle
                    // An existing entry for the URL is replaced, so the page moves to the end of
                    // the history; a new one is added.
                    dao.findByUrl(url)?.let {
                        dao.delete(it)
                        dao.insert(UrlEntry(url, title))
                    } ?: dao.insert(UrlEntry(url, title))
                }

                // Recorded for comparison on the next completed load.
                browser.lastTitle = pageTitle
                browser.lastUrl = browser.currentUrl
            }
        }
    }

    override fun onReceivedTitle(view: WebView, title: String) {
        super.onReceivedTitle(view, title)

        // Stored so the 100% progress step can compare titles.
        pageTitle = title
    }
}
