/*
 * Bundles gallery rows with downloads, and counts as empty only when both lists are.
 */
package app.constants

data class MediaAdapterModel(
    var mediaFiles: List<GalleryItem>,
    var downloads: MutableList<DownloadedLiveDataObject>
){
    fun isEmpty(): Boolean {
        return mediaFiles.isEmpty() && downloads.isEmpty()
    }
}
