package app.rediscovery.adapter

import android.content.Intent
import android.view.View
import com.example.savefromNew.images.ImagesActivity
import com.example.savefromNew.rediscovery.RediscoverDayActivity

/**
 * An {@link View.OnClickListener} that opens {@link ImagesActivity} with the photo URIs,
 * starting at the clicked position.
 */
class PhotoClickListener(
        val adapter: RediscoverDayAdapter, val position: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Cast throws ClassCastException unless the listener given to the adapter is a
        // RediscoverDayActivity.
        val activity = adapter.photoClickListener as RediscoverDayActivity
        // Sends the activity's imagePaths, not the adapter's photos, so position is only right
        // while both lists share order.
        val uriStrings: Array<String?> = activity.imagePaths.toTypedArray()
        val intent = Intent(activity, ImagesActivity::class.java)
        intent.putExtra("list_uris", uriStrings)
        intent.putExtra("position", position)
        activity.startActivity(intent)
    }
}
