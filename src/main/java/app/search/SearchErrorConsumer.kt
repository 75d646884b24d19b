package app.search

import android.view.View
import v.b.h.c

internal class SearchErrorConsumer(val fragment: SearchFragment) : c<Any> {
    override fun a(t: Any?) {
        val error = t as Throwable
        // Only the loading view is hidden, so the recycler view keeps whatever visibility it had
        // before.
        fragment.loadingView.visibility = View.GONE
        error.printStackTrace()
    }
}
