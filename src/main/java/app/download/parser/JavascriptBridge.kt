/*
 * Passes each string that page JavaScript sends through getInfo on to the listener.
 */
package app.download.parser

import android.webkit.JavascriptInterface

class JavascriptBridge(private val listener: (String) -> Unit) {

    @JavascriptInterface
    fun getInfo(data: String) {
        listener(data)
    }
}
