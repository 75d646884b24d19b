/*
 * Wraps a Kotlin lambda as a click listener, discarding its return value.
 */
package app.gallery.adapter

import android.view.View

class FunctionClickListener(private val callback: (View) -> Any) : View.OnClickListener {

    override fun onClick(view: View) {
        callback(view)
    }
}
