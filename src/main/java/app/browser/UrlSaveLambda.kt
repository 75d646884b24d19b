/*
 * Passes received text, with the current URL, to the presenter's downloadHtml.
 */
package app.browser

class UrlSaveLambda(val browser: BrowserFragment) : Function1<String, Unit> {
    override fun invoke(text: String) {
        browser.presenter.downloadHtml(browser.currentUrl, text)
    }
}
