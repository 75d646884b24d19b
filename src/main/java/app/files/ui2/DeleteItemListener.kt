package app.files.ui2

import android.view.View
import com.example.savefromNew.App

class DeleteItemListener(val holder: ConverterAdapter.ConverterViewHolder) : View.OnClickListener{
    override fun onClick(v: View?) {
        // adapterPosition is read again after the removal, and the notification uses that fresh
        // value.
        App.fileManagerItems.removeAt(holder.adapterPosition)
        holder.adapter.notifyItemRemoved(holder.adapterPosition)
    }

}
