package app.search

import app.constants.FileCategory
import com.example.savefromNew.common.model.FileManagerItem
import v.b.b
import v.b.h.e

/**
 * Maps each query to a deferred search, or to an immediate empty result when the query is too
 * short.
 */
class SearchQueryMapper(val fileType: FileCategory) : e<CharSequence, b<Any>> {
    override fun a(query: CharSequence): b<Any> =
        if (query.length > 1) {
            val task = FileSearchTask(this, query)
            // Throws with this message if task is null.
            v.b.i.b.b.a(task, "supplier is null")
            v.b.i.e.a.h(task) as b<Any>
        }
        else b.h(emptyList<FileManagerItem>()) as b<Any>
}
