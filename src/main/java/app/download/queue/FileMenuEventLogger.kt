/*
 * Turns a file menu item id into an option name and sends it, together with the file extension, as
 * a storage file menu event.
 */
package app.download.queue

import analytics.AnalyticsManager
import com.example.savefromNew.R

object FileMenuEventLogger {
    @JvmStatic fun logFileMenuEvent(analyticsManager: AnalyticsManager, menuId: Int, extension: String) {
        val menuOption: Any = when (menuId) {
            R.id.action_rename -> "rename"
            R.id.action_open_with -> "open_with"
            R.id.action_delete -> "delete"
            R.id.action_move_to -> "move"
            R.id.action_copy_to -> "copy"
            R.id.action_share -> "share"
            else -> IllegalArgumentException()
        }

        // Every event is tagged with storage place "files".
        val params = mutableMapOf<String, Any>(
                Pair("storage_place", "files"),
                Pair("file_format", extension),
                Pair("menu_option", menuOption)
        )

        // The manager looks up the event name from this string resource and passes it to every
        // tracker.
        analyticsManager.dispatchEvent(R.string.event_storage_file_menu, params)
    }
}
