/*
 * Shows a mutable list of history entries in a RecyclerView, one inflated row per entry with its
 * title and URL, and forwards row taps to an optional listener. The adapter reads the caller's
 * list directly, so changes to that list only appear after the adapter is notified.
 */
package app.history

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.browser.history.db.UrlEntry
import com.example.savefromNew.R

class HistoryAdapter(
    private val history: MutableList<UrlEntry>,
    private val listener: HistoryItemListener?
) :
    RecyclerView.Adapter<HistoryViewHolder>() {


    interface HistoryItemListener {
        fun onHistoryItemClicked(entry: UrlEntry)
    }


    override fun getItemCount(): Int = history.size

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        holder.nameView.text = history[position].title
        holder.urlView.text = history[position].mUrl
        holder.layoutView.setOnClickListener {
            // Taps do nothing when there is no listener or the entry's URL is empty.
            if (listener != null && history[position].mUrl != "") {
                listener.onHistoryItemClicked(history[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        return HistoryViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.recycler_item_history,
                parent,
                false
            )
        )
    }
}
