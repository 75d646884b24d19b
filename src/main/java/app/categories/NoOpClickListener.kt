/*
 * A click listener that does nothing, used to swallow clicks on a view.
 */
package app.categories

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
