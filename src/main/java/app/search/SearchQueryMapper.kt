/*
 * Turns each search query into a stream of results. Queries of two or more characters run a
 * FileSearchTask, which starts only when subscribed. Shorter queries emit an empty list at once.
 */
package app.search

import app.constants.FileCategory
import com.example.savefromNew.common.model.FileManagerItem
import io.reactivex.Observable
import io.reactivex.functions.Function

class SearchQueryMapper(val fileType: FileCategory) : Function<CharSequence, Observable<Any>> {
    override fun apply(query: CharSequence): Observable<Any> =
        if (query.length > 1) {
            val task = FileSearchTask(this, query)
            Observable.fromCallable(task) as Observable<Any>
        }
        else Observable.just(emptyList<FileManagerItem>()) as Observable<Any>
}
