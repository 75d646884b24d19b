package app.files.ui2

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.audio.AudiosFragment
import app.categories.CategoriesFragment
import app.ui.allfiles.AllFilesFragment
import app.gallery.adapter.VideosFragment
import app.downloads.fragment.DocumentsFragment
import app.downloads.fragment.DownloadsFragment
import app.images.ImagesListFragment
import com.example.savefromNew.R
import t.n.d.b0_2

class CategoriesPagerAdapter(
    fragmentManager: FragmentManager,
    val context: Context,
    val categoriesFragment : CategoriesFragment
// 1: only the current page's fragment is resumed
) : b0_2(fragmentManager, 1) {
    lateinit var downloads : DocumentsFragment
    lateinit var storage: VideosFragment
    lateinit var preferences : AllFilesFragment
    lateinit var router: AudiosFragment
    lateinit var conversions: DownloadsFragment
    lateinit var analytics : ImagesListFragment

    /**
     * Six pages; this count must stay in step with the titles in d and the fragment fields below.
     */
    override fun c(): Int {
        return 6
    }

    /**
     * Positions 0 to 4 get fixed titles, and every other position, including 5 or anything out of
     * range, falls back to the all-files title.
     */
    override fun d(position: Int): CharSequence? {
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
