/*
 * Shows a search result list in the fragment's adapter, if there is one. It always makes the
 * results list visible and hides the loading overlay.
 */
package app.search

import android.view.View
import com.example.savefromNew.common.model.FileManagerItem
import io.reactivex.functions.Consumer

internal class SearchResultConsumer(val fragment: SearchFragment) : Consumer<Any> {
    override fun accept(searchResult: Any?) {
        fragment.mAdapter?.let {
            // The result is assumed to be a List<FileManagerItem>. Anything else throws
            // ClassCastException.
            fragment.mAdapter!!.items = searchResult as List<FileManagerItem>
            fragment.mAdapter!!.notifyDataSetChanged()
        }
        fragment.rvFoundFiles.visibility = View.VISIBLE
        fragment.flLoading.visibility = View.GONE
    }
}
