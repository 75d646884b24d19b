/*
 * Row of up to two FileManagerItems under one date, and the second slot may stay null.
 */
package app.constants

import com.example.savefromNew.common.model.FileManagerItem

data class GalleryItem(
    val date: String,
    val first: FileManagerItem,
    var second: FileManagerItem? = null
)
