package app.ui.allfiles

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.ui.binding.FrameContainerBinding
import com.example.savefromNew.R

internal class BindingFactory : Function1<Fragment, FrameContainerBinding> {

    override fun invoke(fragment: Fragment): FrameContainerBinding {
        val root = fragment.requireView()
        var missingId = R.id.blocker
        val blocker = root.findViewById<View>(R.id.blocker)
        if (blocker != null) {
            missingId = R.id.container
            val container = root.findViewById<FrameLayout>(R.id.container)
            if (container != null) {
                missingId = R.id.fl_banner_container
                val flBannerContainer = root.findViewById<FrameLayout>(R.id.fl_banner_container)
                if (flBannerContainer != null) {
                    // The cast fails with ClassCastException if the root is not a FrameLayout.
                    return FrameContainerBinding(root as FrameLayout, blocker, container, flBannerContainer)
                }
            }
        }
        throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
    }
}
