package app.ui.allfiles

import android.view.View

// Consumes clicks without reacting to them
object NoOpClickListener : View.OnClickListener {

    /**
     * Returns nothing; registering it only marks the view as clickable.
     */
    override fun onClick(v: View) = Unit
}
