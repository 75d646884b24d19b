package app.search

import android.view.View
import com.example.savefromNew.common.model.FileManagerItem
import v.b.h.c

internal class SearchResultConsumer(val fragment: SearchFragment) : c<Any> {
    override fun a(searchResult: Any?) {
        fragment.adapter?.let {
            // The result is cast without a check, so anything other than a list of FileManagerItem
            // fails here.
            fragment.adapter!!.items = searchResult as List<FileManagerItem>
            fragment.adapter!!.notifyDataSetChanged()
        }
        // The list is shown and the loading view hidden even when the adapter is null.
        fragment.recyclerView.visibility = View.VISIBLE
        fragment.loadingView.visibility = View.GONE
    }
}
