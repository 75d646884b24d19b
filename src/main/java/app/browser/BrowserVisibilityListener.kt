/*
 * Switches the browser home screen between a typing mode and a resting mode as the soft keyboard
 * opens and closes. When the keyboard opens, the top section and link icon are hidden, the URL
 * container gets the browserBg background and the URL field shows its cursor. When it closes,
 * those views return, the URL field is emptied, loses focus and hides its cursor, and the
 * container background is removed.
 */
package app.browser

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.example.savefromNew.R.id as ViewIds
import com.example.savefromNew.R
import com.example.savefromNew.browser.BrowserHome
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

class BrowserVisibilityListener(private val browser: BrowserFragment): KeyboardVisibilityEventListener
{
  override fun onVisibilityChanged(isOpen: Boolean) {
    val browserHome = browser.findCachedView(ViewIds.browserHome) as BrowserHome?
    if (browserHome == null) return
    if (isOpen) {
      browserHome.view.findViewById<RelativeLayout>(ViewIds.topSection).visibility = View.GONE
      browserHome.view.findViewById<ImageView>(ViewIds.linkIcon).visibility = View.GONE
      browserHome.view.findViewById<LinearLayout>(ViewIds.urlContainer).setBackgroundResource(R.color.browserBg)
      browserHome.view.findViewById<EditText>(ViewIds.url).isCursorVisible = true
    } else {
      browserHome.view.findViewById<RelativeLayout>(ViewIds.topSection).visibility = View.VISIBLE
      browserHome.view.findViewById<ImageView>(ViewIds.linkIcon).visibility = View.VISIBLE
      browserHome.view.findViewById<EditText>(ViewIds.url).setText("")
      browserHome.view.findViewById<EditText>(ViewIds.url).clearFocus()
      browserHome.view.findViewById<EditText>(ViewIds.url).isCursorVisible = false
      browserHome.view.findViewById<LinearLayout>(ViewIds.urlContainer).background = null
    }
  }
}
