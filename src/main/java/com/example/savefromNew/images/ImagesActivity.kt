/*
 * Shows image URIs in a swipeable pager, one fragment per path, starting at a chosen page, and
 * deletes the current image when its fragment asks. onCreate reads the URIs from the launching
 * intent: a single shared or viewed image, or the "list_uris" array. prepareImages drops empty and
 * null entries and maps the start position onto the filtered list. The adapter, the page callback
 * and remove all read the shared imagePaths list. remove deletes the current file and then
 * rebuilds the pages.
 */
package com.example.savefromNew.images

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.images.ImageFragment
import com.example.savefromNew.R
import java.io.File

class ImagesActivity : AppCompatActivity(), ImageFragment.DeleteListener {

    private lateinit var mViewPager: ViewPager2
    private var pagerAdapter: ImagePagerAdapter? = null
    /**
     * Raw URIs as received; they may contain null or empty entries, and the "position" extra
     * indexes into this array.
     */
    private lateinit var uris: Array<String?>
    /**
     * Filtered paths that back the adapter; an entry's index here is its page number.
     */
    private var imagePaths: ArrayList<String?>? = null
    private var position = 0
    private var extension: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_images)
        intent?.let {
            // Share and view intents give their one image, on a fresh launch and after recreation
            // alike; otherwise the list extra is read.
            uris = if (it.action == Intent.ACTION_SEND && it.type != null) {
                arrayOf<String?>(it.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM).toString())
            } else if (it.action == Intent.ACTION_VIEW && it.type != null
                && it.data != null
            ) {
                arrayOf<String?>(it.data.toString())
            } else it.getStringArrayExtra("list_uris")
            prepareImages()
        }
        mViewPager = findViewById(R.id.view_pager_images)
        pagerAdapter = ImagePagerAdapter(this)
        mViewPager.adapter = pagerAdapter
        mViewPager.setCurrentItem(position, false)
        mViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Takes the extension from the selected path, so "dir/pic.jpg" gives "jpg".
                extension = MimeTypeMap.getFileExtensionFromUrl(imagePaths!![position])
            }
        })
    }

    private fun prepareImages() {
        imagePaths = ArrayList(listOf(*uris))
        // Removes every empty string and null, so all remaining entries are non-null.
        imagePaths!!.removeAll(listOf("", null))

        // Set the current position to the selected position, skipping the removed null entries
        position = intent.getIntExtra("position", 0)
        var absolutePosition = position
        // Counts only the nulls before the start index. For uris [null, "a", null, "b"] with
        // position 3, there are two nulls, so the position becomes 1, the index of "b" in
        // imagePaths.
        for (i in 0 until position) {
            if (uris[i] == null) --absolutePosition
        }
        position = absolutePosition

        MimeTypeMap.getFileExtensionFromUrl(imagePaths!![position])
    }

    override fun remove() {
        // The current page's path is parsed as a URI, and its path part names the file on disk.
        val uri = Uri.parse(imagePaths!![mViewPager.currentItem])
        val file = File(uri.path)

        // Remove the file from the media store provider
        val context: Context = applicationContext
        var contentUri = MediaStore.Files.getContentUri("external")

        // Define the "where" and "selection" arguments.
        val selection = MediaStore.Files.FileColumns.DATA + "=?"
        val selectionArgs = arrayOf(file.absolutePath)

        // API version 29 or greater deletes from the images collection, matched by the same path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }

        context.contentResolver.delete(contentUri, selection, selectionArgs)

        // Delete file using the file instance method and then try to delete canonical path
        // to ensure the file deleted.
        if (file.exists()) {
            file.delete()
            if (file.exists()) {
                file.canonicalFile.delete()
            }
        }
        // The scan broadcast lets the media index notice that the file is gone.
        val intent =
            Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.path))
        context.sendBroadcast(intent)
        // The path is removed before the adapter is set again, so the rebuilt pager counts one
        // page fewer.
        imagePaths!!.removeAt(mViewPager.currentItem)
        val currentItem = mViewPager.currentItem

        // Set the adapter again so the pages are rebuilt.
        mViewPager.adapter = pagerAdapter
        mViewPager.setCurrentItem(currentItem, false)
    }

    /**
     * Reads the count and the page paths live from imagePaths, so changes to that list show up
     * once the pages are rebuilt.
     */
    private inner class ImagePagerAdapter(fm: FragmentActivity) : FragmentStateAdapter(fm) {

        override fun getItemCount(): Int {
            return imagePaths!!.size
        }

        override fun createFragment(position: Int): Fragment {
            return ImageFragment().apply {
                // Each fragment gets its path as an argument, and this activity as its delete
                // listener, so a delete request reaches remove.
                arguments = Bundle().apply { putString("argument_page_number", imagePaths!![position]!!) }
                deleteListener = this@ImagesActivity
            }
        }

    }

    companion object {

        @JvmStatic
        fun launch(list: ArrayList<String>, context: Context?) {
            val uris = list.toTypedArray()
            val intent = Intent(context, ImagesActivity::class.java).apply {
                putExtra("list_uris", uris)
                putExtra("position", 0)
            }
            context?.startActivity(intent)
        }
    }
}
