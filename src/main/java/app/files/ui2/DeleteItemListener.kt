package app.files.ui2

import android.view.View
import com.example.savefromNew.App

class DeleteItemListener(val holder: ConverterAdapter.ConverterViewHolder) : View.OnClickListener{
    override fun onClick(v: View?) {
        val position = holder.adapterPosition
        App.fileManagerItems.removeAt(position)
        holder.adapter.notifyItemRemoved(position)
        // The rows below move up, so their position-dependent views are bound again.
        holder.adapter.notifyItemRangeChanged(position, App.fileManagerItems.size - position)
    }

}
