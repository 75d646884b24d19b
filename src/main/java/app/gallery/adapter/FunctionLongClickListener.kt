/*
 * Wraps a lambda as a long-click listener, passing its Boolean back as the consumed flag.
 */
package app.gallery.adapter

import android.view.View

class FunctionLongClickListener(private val callback: (View) -> Boolean) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        return callback(view)
    }
}
