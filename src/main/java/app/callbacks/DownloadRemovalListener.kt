/*
 * Callback that is passed the DownloadObject reported as removed.
 */
package app.callbacks

import com.example.savefromNew.common.db.downloads.DownloadObject

interface DownloadRemovalListener {
    fun onDownloadRemoved(downloadObject: DownloadObject)
}
