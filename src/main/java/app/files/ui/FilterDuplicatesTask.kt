/*
 * Runnable that refreshes the downloaded-items list of whichever child fragment is active, images
 * or videos, while keeping that fragment's current mediaFiles. Items are first reduced to the
 * first of each title, then filtered to those whose download file still exists. The result is
 * pushed through updateModel as a new MediaAdapterModel.
 */
package app.files.ui

import app.constants.DownloadedLiveDataObject
import app.constants.MediaAdapterModel

class FilterDuplicatesTask(
    private val filesSyncFragment: FilesSyncFragment,
    private val items: List<DownloadedLiveDataObject>
) : Runnable {

    override fun run() {
        if (filesSyncFragment.isImagesFragment) {
            val mediaFiles =
                filesSyncFragment.imagesFragment.diffUtilDiffObject.mediaFiles
            val filteredVideos = items.let { videos ->
                val seenNames = HashSet<String?>()
                val distinctVideo = ArrayList<DownloadedLiveDataObject>()
                for (video in videos) {
                    // HashSet.add returns false for a title already seen, so later items with that
                    // title are dropped and input order is kept. All null titles count as one key.
                    if (seenNames.add(video.title)) {
                        distinctVideo.add(video)
                    }
                }
                val filteredVideos =
                    ArrayList<DownloadedLiveDataObject>()
                for (video in distinctVideo) {
                    // Deduplication runs before this check, so if the first of two same-titled
                    // items has no file, both are lost.
                    if (filesSyncFragment.fileExists(video.currentDownloadObject)) {
                        filteredVideos.add(video)
                    }
                }
                filteredVideos.toMutableList()
            }
            val model =
                MediaAdapterModel(
                    mediaFiles,
                    filteredVideos
                )
            filesSyncFragment.imagesFragment.updateModel(model)
        } else {
            val mediaFiles =
                filesSyncFragment.videosFragment.diffUtilDiffObject.mediaFiles
            val filteredVideos = items.let { videos ->
                val seenNames = HashSet<String?>()
                val distinctVideo = ArrayList<DownloadedLiveDataObject>()
                for (video in videos) {
                    if (seenNames.add(video.title)) {
                        distinctVideo.add(video)
                    }
                }
                val filteredVideos =
                    ArrayList<DownloadedLiveDataObject>()
                for (video in distinctVideo) {
                    if (filesSyncFragment.fileExists(video.currentDownloadObject)) {
                        filteredVideos.add(video)
                    }
                }
                filteredVideos.toMutableList()
            }
            val model =
                MediaAdapterModel(
                    mediaFiles,
                    filteredVideos
                )
            filesSyncFragment.videosFragment.updateModel(model)
        }
    }
}
