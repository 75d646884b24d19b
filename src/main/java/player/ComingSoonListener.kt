/*
 * Answers any dialog click with a long "coming soon" snackbar over the player fragment view.
 */
package player

import android.content.DialogInterface
import com.example.savefromNew.R
import com.example.savefromNew.player.VideoPlayerActivity
import com.google.android.material.snackbar.Snackbar
import androidx.core.view.ViewCompat

class ComingSoonListener(val activity: VideoPlayerActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val snackbar = Snackbar.make(
            activity.binding.playerFragment, R.string.coming_soon, Snackbar.LENGTH_LONG
        )
        val view = snackbar.view
        // With fitsSystemWindows off and the insets listener cleared, the snackbar adds no padding
        // or margin for system bar insets.
        view.fitsSystemWindows = false
        ViewCompat.setOnApplyWindowInsetsListener(view, null)
        snackbar.show()
    }
}
