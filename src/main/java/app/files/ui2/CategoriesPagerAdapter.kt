package app.files.ui2

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.audio.AudiosFragment
import app.categories.CategoriesFragment
import app.ui.allfiles.AllFilesFragment
import app.gallery.adapter.VideosFragment
import app.downloads.fragment.DocumentsFragment
import app.downloads.fragment.DownloadsFragment
import app.images.ImagesListFragment
import com.example.savefromNew.R

class CategoriesPagerAdapter(
    fragmentManager: FragmentManager,
    val context: Context,
    val categoriesFragment : CategoriesFragment
// 1: only the current page's fragment is resumed
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    var documentsFragment : DocumentsFragment? = null
    var videosFragment: VideosFragment? = null
    var allFilesFragment : AllFilesFragment? = null
    var audiosFragment: AudiosFragment? = null
    var downloadsFragment: DownloadsFragment? = null
    var imagesFragment : ImagesListFragment? = null

    /**
     * Creates the page of each tab, kept in the field of its kind and wired to the categories
     * screen, which hears the pages' events.
     */
    override fun getItem(position: Int): Fragment = when (position) {
        0 -> VideosFragment().also { videosFragment = it }
        1 -> AudiosFragment().also { audiosFragment = it }
        2 -> ImagesListFragment().also { imagesFragment = it; it.listener = categoriesFragment }
        3 -> DocumentsFragment().also { documentsFragment = it }
        4 -> DownloadsFragment().also {
            downloadsFragment = it
            it.clickListener = categoriesFragment
            it.downloadOpener = categoriesFragment
        }
        else -> AllFilesFragment().also { allFilesFragment = it; it.listener = categoriesFragment }
    }

    /**
     * Six pages; this count must stay in step with the titles and the fragment fields above.
     */
    override fun getCount(): Int {
        return 6
    }

    /**
     * Positions 0 to 4 get fixed titles, and every other position, including 5 or anything out of
     * range, falls back to the all-files title.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> context.getString(R.string.videos)
            1 -> context.getString(R.string.audios)
            2 -> context.getString(R.string.images)
            3 -> context.getString(R.string.documents)
            4 -> context.getString(R.string.downloads)
            else -> context.getString(R.string.all_files)
        }
    }
}
