/*
 * Handles taps on a breadcrumb row. Even positions map to element position/2, whose path goes to
 * the fragment's listener with null as the second argument, and taps on separators do nothing.
 */
package app.download.queue

import android.view.View
import app.filemanager.FileManagerFragment

class PathElementClickListener(val adapter: DirectoryPathAdapter, val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Odd positions are separators
        if (position % 2 != 0) return

        val path = if (position == 0) {
            adapter.allDirectoryPathElements[position].path
        } else {
            adapter.allDirectoryPathElements[position / 2].path
        }

        (adapter.onDirectoryPathElementClickListener as FileManagerFragment).listener?.onPathChanged(path, null)
    }
}
