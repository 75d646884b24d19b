/*
 * Callback that delivers a single DownloadObject to its implementer and returns nothing.
 */
package app.callbacks

import com.example.savefromNew.common.db.downloads.DownloadObject

interface DownloadObjectCallback {
    fun onDownloadObject(downloadObject: DownloadObject)
}
