/*
 * Tracks the active sort order for a file list, starting from the value saved in PrefsApi.
 * applySortType flips direction when the same key is chosen again and switches key otherwise. It
 * then refreshes the popup's arrow icons, saves the result and notifies the SortListener, in that
 * order. The click listener reads popupMenu, so it must be assigned first.
 */
package app.filebrowser

import android.content.Context
import android.view.Menu
import android.widget.PopupMenu
import androidx.core.content.ContextCompat
import app.constants.SortType
import app.prefs.PrefsApi
import app.prefs.PrefsManager
import com.example.savefromNew.R

class SortMenuController(
        val context: Context,
        val storage: PrefsApi,
        private var listener: SortListener
) {
    /**
     * Readable from outside but changed only by applySortType, and its starting value is read from
     * storage at construction.
     */
    var sortType: SortType = storage.sortType
        private set
    /**
     * Assigned by whoever builds the popup, while applySortType uses the menu passed to it rather
     * than this field.
     */
    lateinit var popupMenu: PopupMenu

    fun applySortType(newSortType: SortType, popupMenu: PopupMenu) {
        val menu = popupMenu.menu
        // Example: NAME chosen while NAME is active gives NAME_DESC, and choosing NAME again falls
        // to else and gives NAME. The _DESC cases apply only when a descending value matching the
        // current one is passed.
        when {
            sortType == newSortType -> {
                when (newSortType) {
                    SortType.NAME -> {
                        // updateSortIcons runs before sortType is reassigned, so the arrow comes
                        // from the previous value: from NAME this shows the up arrow and then
                        // stores NAME_DESC.
                        updateSortIcons(menu, SortType.NAME_DESC)
                        sortType = SortType.NAME_DESC
                    }
                    SortType.SIZE -> {
                        updateSortIcons(menu, SortType.SIZE_DESC)
                        sortType = SortType.SIZE_DESC
                    }
                    SortType.DATE -> {
                        updateSortIcons(menu, SortType.DATE_DESC)
                        sortType = SortType.DATE_DESC
                    }
                    SortType.NAME_DESC -> {
                        updateSortIcons(menu, SortType.NAME)
                        sortType = SortType.NAME
                    }
                    SortType.SIZE_DESC -> {
                        updateSortIcons(menu, SortType.SIZE)
                        sortType = SortType.SIZE
                    }
                    SortType.DATE_DESC -> {
                        updateSortIcons(menu, SortType.DATE)
                        sortType = SortType.DATE
                    }
                }
            }
            else -> {
                // Example: from NAME, choosing SIZE puts the down arrow on size, because the old
                // value is not SIZE, and clears the other two icons.
                updateSortIcons(menu, newSortType)
                sortType = newSortType
            }
        }

        // Both steps run after every branch, so toggles and key changes are saved and reported
        // alike.
        storage.saveSortingType(sortType)
        listener.onSortChanged(sortType)
    }

    /**
     * The argument only picks which item gets an arrow. The arrow's direction comes from the field
     * this.sortType, and the other two items lose their icons, so at most one arrow shows. All
     * three item ids must exist in the menu, because findItem returns null for a missing one and
     * the icon assignment then throws.
     */
    fun updateSortIcons(menu: Menu, sortType: SortType) {
        when (sortType) {
            SortType.NAME, SortType.NAME_DESC -> {
                setSortIcon(menu, this.sortType == SortType.NAME, R.id.action_sort_by_name)

                menu.findItem(R.id.action_sort_by_file_modified).icon = null
                menu.findItem(R.id.action_sort_by_size).icon = null
            }
            SortType.DATE, SortType.DATE_DESC -> {
                setSortIcon(
                        menu,
                        this.sortType == SortType.DATE,
                        R.id.action_sort_by_file_modified
                )

                menu.findItem(R.id.action_sort_by_name).icon = null
                menu.findItem(R.id.action_sort_by_size).icon = null
            }
            SortType.SIZE, SortType.SIZE_DESC -> {
                setSortIcon(menu, this.sortType == SortType.SIZE, R.id.action_sort_by_size)
                menu.findItem(R.id.action_sort_by_name).icon = null
                menu.findItem(R.id.action_sort_by_file_modified).icon = null
            }
        }
    }

    /**
     * true selects the up arrow and false the down arrow, so any descending or unrelated current
     * type gives the down arrow.
     */
    fun setSortIcon(menu: Menu, isSortAscIcon: Boolean, resourceId: Int) {
        if (isSortAscIcon) {
            menu.findItem(resourceId).icon =
                    ContextCompat.getDrawable(context, R.drawable.ic_select_up)
        } else {
            menu.findItem(resourceId).icon =
                    ContextCompat.getDrawable(context, R.drawable.ic_select_down)
        }
    }

    /**
     * Called with the resolved sort type after saveSortingType has been called with it.
     */
    interface SortListener {
        fun onSortChanged(sorting: SortType)
    }
}
