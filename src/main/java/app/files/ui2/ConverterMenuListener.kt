/*
 * Opens a focusable popup under the clicked menu button, using an inflater taken from the
 * adapter's context through the holder. The popup's delete button runs a DeleteItemListener for
 * the same holder, which removes the row's item from the shared list and notifies the adapter, and
 * then dismisses the popup.
 */
package app.files.ui2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.example.savefromNew.R

class ConverterMenuListener(val holder: ConverterAdapter.ConverterViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        val layoutInflater = holder.adapter.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = layoutInflater.inflate(R.layout.popup_converter, null)
        val popupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.isFocusable = true
        popupWindow.elevation = 10F
        popupWindow.showAsDropDown(v)
        val deleteButton = view.findViewById<View>(R.id.delete)
        deleteButton.setOnClickListener { DeleteItemListener(holder).onClick(it); popupWindow.dismiss() }

    }
}
