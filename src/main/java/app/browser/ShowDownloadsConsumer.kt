/*
 * Asks the fragment's listener to show downloads each time a Unit value arrives.
 */
package app.browser

import io.reactivex.functions.Consumer

class ShowDownloadsConsumer<T>(val browser: BrowserFragment) : Consumer<T> {
    override fun accept(value: T) {
        (value as Unit).let {
            browser.listener?.showDownloads()
        }
    }
}
