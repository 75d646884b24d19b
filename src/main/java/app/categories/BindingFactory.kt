package app.categories

import androidx.fragment.app.Fragment
import com.example.savefromNew.databinding.FragmentCategoriesBinding

/**
 * Binds to the existing fragment view. requireView throws if it is called before onCreateView
 * returns or after the view is destroyed.
 */
class BindingFactory : (Fragment) -> FragmentCategoriesBinding {
    override fun invoke(fragment: Fragment): FragmentCategoriesBinding {
        return FragmentCategoriesBinding.bind(fragment.requireView())
    }
}
