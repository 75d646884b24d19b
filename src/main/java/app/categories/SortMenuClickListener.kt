/*
 * Opens the sort popup when the sort button is clicked. A SortMenuController holds the popup, and
 * when the sort type changes it posts App.messageLiveData and logs an analytics event with the
 * chosen sort type. Reflection forces the menu to show icons, and a failure there is only printed.
 * The current sort type from PrefsManager is marked after the menu is shown.
 */
package app.categories

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.PopupMenu
import app.constants.SortType
import app.prefs.PrefsManager
import app.filebrowser.SortMenuController
import app.filebrowser.SortMenuClickListener as SortMenuItemClickListener
import com.example.savefromNew.App
import com.example.savefromNew.R

class SortMenuClickListener(
    val context: Context,
    val fragment: CategoriesFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        // A new controller and popup are built on every click, with nothing kept between clicks.
        val sortMenu = SortMenuController(context, App.storage, object : SortMenuController.SortListener {
            override fun onSortChanged(sortType: SortType) {
                App.messageLiveData.postValue(Unit)
                fragment.analytics.logEvent(
                    R.string.event_main_screen_downloads_click,
                    mapOf(
                        "sort_type" to sortType.name
                    )
                )
            }
        })
        // The popup is anchored to the clicked view and centred on it.
        sortMenu.popupMenu = PopupMenu(sortMenu.context, view, Gravity.CENTER, 0, R.style.PopupMenuCenter)
        sortMenu.popupMenu.setOnMenuItemClickListener(SortMenuItemClickListener(sortMenu))
        sortMenu.popupMenu.menuInflater.inflate(R.menu.sort_menu, sortMenu.popupMenu.menu)
        // forces the popup menu to show the item icons
        try {
            // The private mPopup field is found by name and setForceShowIcon(true) is called on
            // the helper it holds. Any failure, such as a missing field or method, is printed and
            // the menu still opens, just without icons.
            val fields = sortMenu.popupMenu.javaClass.declaredFields
            for (field in fields) {
                if ("mPopup" == field.name) {
                    field.isAccessible = true
                    val menuPopupHelper = field.get(sortMenu.popupMenu)
                    val classPopupHelper = Class.forName(menuPopupHelper.javaClass.name)
                    val setForceIcons = classPopupHelper.getMethod(
                        "setForceShowIcon",
                        Boolean::class.javaPrimitiveType!!
                    )
                    setForceIcons.invoke(menuPopupHelper, true)
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        sortMenu.popupMenu.show()
        // Icons are updated after show using the stored sort type, which requires App.storage to
        // be a PrefsManager.
        sortMenu.updateSortIcons(
            sortMenu.popupMenu.menu,
            (sortMenu.storage as PrefsManager).sortType
        )
    }
}
