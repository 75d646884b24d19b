/*
 * Wraps a fragment's existing root view in a MainScreenBinding, so it may only run once
 * onCreateView has returned a view.
 */
package app.categories

import androidx.fragment.app.Fragment
import app.ui.binding.MainScreenBinding

class BindingFactory : (Fragment) -> MainScreenBinding {
    override fun invoke(fragment: Fragment): MainScreenBinding {
        return MainScreenBinding.bind(fragment.requireView())
    }
}
