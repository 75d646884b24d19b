/*
 * Pairs a fixed date string with a FileManagerItem that can be replaced later.
 */
package app.constants

import com.example.savefromNew.common.model.FileManagerItem

data class DocumentModel(
    val date: String,
    var document: FileManagerItem
)
