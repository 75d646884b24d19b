/*
 * Routes a click to OnboardingActivity by index: next advances a page and skip opens the main
 * screen. Any other index throws, and owner must be an OnboardingActivity or the cast fails.
 */
package com.example.savefromNew.onboarding

import android.view.View

class ButtonClickListener(private val index: Int, private val owner: Any) : View.OnClickListener {

    override fun onClick(view: View) {

        when (index) {
            INDEX_NEXT -> (owner as OnboardingActivity).onNextClicked()
            INDEX_SKIP -> (owner as OnboardingActivity).openMain()
            else -> throw NullPointerException()
        }
    }

    companion object {

        const val INDEX_NEXT = 0
        const val INDEX_SKIP = 1
    }
}
