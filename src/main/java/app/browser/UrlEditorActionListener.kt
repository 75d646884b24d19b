package app.browser

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.example.savefromNew.R.id as ViewIds

/**
 * Enter or the Done action clears focus from the URL field and passes the typed text to loadPage.
 */
class UrlEditorActionListener(val browser: BrowserFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        when {
            event?.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE -> {
                (browser.findCachedView(ViewIds.url) as EditText).clearFocus()

                browser.loadPage(v.text.toString())
            }
            else -> {
            }
        }

        // Returning false leaves the event unconsumed, so the default editor handling still runs.
        return false
    }
}
