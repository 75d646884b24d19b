/*
 * Builds an OnboardingBinding from an activity's root view by looking up four required child views
 * in a fixed order. The first view that is missing ends the chain, and the exception names its
 * resource. The root view must be a ConstraintLayout.
 */
package com.example.savefromNew.onboarding

import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.activity.ComponentActivity
import app.ui.binding.OnboardingBinding
import com.example.savefromNew.R
import com.example.savefromNew.common.ui.CustomViewPager
import com.rd.PageIndicatorView
import by.kirich1409.viewbindingdelegate.internal.findRootView

/**
 * Implements the function type so an instance can be handed to viewBinding as the binding factory.
 */
class ActivityBindingFactory : (ComponentActivity) -> OnboardingBinding {

    override fun invoke(activity: ComponentActivity): OnboardingBinding {
        val view = findRootView(activity)
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.btn_swipe
        val button = view.findViewById<Button>(missingId)
        if (button != null) {
            missingId = R.id.page_indicator
            val pageIndicatorView =
                view.findViewById<PageIndicatorView>(missingId)
            if (pageIndicatorView != null) {
                missingId = R.id.tv_close
                val tvSkip = view.findViewById<TextView>(missingId)
                if (tvSkip != null) {
                    missingId = R.id.view_pager
                    val viewPager = view.findViewById<CustomViewPager>(missingId)
                    if (viewPager != null) {
                        // The cast throws if the root view is not a ConstraintLayout.
                        return OnboardingBinding(
                            view as ConstraintLayout, button, pageIndicatorView, tvSkip,
                            viewPager
                        )
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
    }
}
