package app.search

import android.view.View
import io.reactivex.functions.Consumer

/**
 * When the search stream fails, this hides the fragment's loading overlay and prints the error.
 */
internal class SearchErrorConsumer(val fragment: SearchFragment) : Consumer<Any> {
    override fun accept(t: Any?) {
        val error = t as Throwable
        fragment.flLoading.visibility = View.GONE
        error.printStackTrace()
    }
}
