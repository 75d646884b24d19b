/*
 * Passes each page URL the WebView reports to the fragment's media lookup, and sends the fragment
 * home on load errors. Navigation is never taken over, because both URL-loading hooks return
 * false.
 */
package app.browser

import android.os.Build
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class BrowserWebViewClient(val browser: BrowserFragment): WebViewClient()
{
  override fun onPageFinished(view: WebView, url: String) {
    super.onPageFinished(view, url)
    // The lookup runs only once the page reports full progress.
    if (view.progress == 100) browser.lookUpMedia(url)
  }

  override fun shouldOverrideUrlLoading(v: WebView, url: String): Boolean { browser.lookUpMedia(url); return false }
  override fun shouldOverrideUrlLoading(v: WebView, r: WebResourceRequest): Boolean { browser.lookUpMedia(r.url.toString()); return false }

  // An unchanged page url skips the default handling entirely
  override fun onLoadResource(view: WebView?, url: String?) { if (view!=null) view.url?.let { if (browser.currentUrl == it) return; browser.lookUpMedia(it) }; super.onLoadResource(view, url) }

  override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
    super.onReceivedError(view, request, error)
    // WebResourceError.description needs API 23. From that level on, errors described as
    // net::ERR_FAILED are ignored, while older devices always go home.
    if (Build.VERSION.SDK_INT >= 23) error?.let { if (it.description != "net::ERR_FAILED") browser.showHome() } else browser.showHome()
  }

}
