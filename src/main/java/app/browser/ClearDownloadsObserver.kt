package app.browser

/**
 * Any emission opens the downloads screen through the listener, if one is set.
 */
class ClearDownloadsObserver<T>(val browser: BrowserFragment) : v.b.h.c<T> {
    override fun a(value: T) {
        (value as Unit).let {
            browser.listener?.showDownloads2()
        }
    }
}
