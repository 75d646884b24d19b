/*
 * Shows one image in a zoomable PhotoView, loaded by Glide from the string stored under the
 * "argument_page_number" argument, along with a delete button. The image is not deleted here:
 * tapping delete only calls remove() on deleteListener, so the host has to set that listener. If
 * it is null, the tap does nothing.
 */
package app.images

import com.bumptech.glide.Glide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.example.savefromNew.R
import com.github.chrisbanes.photoview.PhotoView

/**
 * Display one image along with some controls.
 */

class ImageFragment : Fragment() {

    var imageUri: String? = null
    var deleteListener: DeleteListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // This runs before onViewCreated uses imageUri. If there are no arguments, imageUri stays
        // null.
        imageUri = args?.getString("argument_page_number")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_view_pager_images, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.delete).setOnClickListener {
            deleteListener?.remove()
        }

        try {
            val imageView = view.findViewById<PhotoView>(R.id.image_view_image)
            Glide.with(this).load(imageUri).into(imageView)
        } catch (ignored: Exception) {
        }
    }

    interface DeleteListener {
        fun remove()
    }
}
