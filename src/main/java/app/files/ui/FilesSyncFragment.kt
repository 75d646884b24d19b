package app.files.ui

import app.constants.MediaAdapterModel
import com.example.savefromNew.common.db.downloads.DownloadObject

/**
 * A screen that keeps the images or the videos page in step with the finished downloads, as
 * FilterDuplicatesTask updates it.
 */
interface FilesSyncFragment {
    val isImagesFragment: Boolean
    val imagesFragment: Page
    val videosFragment: Page

    fun fileExists(downloadObject: DownloadObject): Boolean

    /** A page showing media files and downloads. */
    interface Page {
        val diffUtilDiffObject: MediaAdapterModel

        fun updateModel(model: MediaAdapterModel)
    }
}
