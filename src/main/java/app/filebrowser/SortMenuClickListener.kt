/*
 * Routes popup menu clicks for name, size and modified-date sorting into
 * SortMenuController.applySortType. It returns true when one of those items was handled and false
 * for any other item, leaving that click to the menu system.
 */
package app.filebrowser

import android.view.MenuItem
import android.widget.PopupMenu
import app.constants.SortType
import com.example.savefromNew.R

class SortMenuClickListener(
        private val controller: SortMenuController
) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_sort_by_name -> {
                // popupMenu needs to be assigned first, or the lateinit access
                // throws.
                controller.applySortType(SortType.NAME, controller.popupMenu)
                return true
            }
            R.id.action_sort_by_size -> {
                // Only ascending values are passed, and the controller flips direction itself when
                // the same key is chosen twice.
                controller.applySortType(SortType.SIZE, controller.popupMenu)
                return true
            }
            R.id.action_sort_by_file_modified -> {
                controller.applySortType(SortType.DATE, controller.popupMenu)
                return true
            }
        }
        return false
    }
}
