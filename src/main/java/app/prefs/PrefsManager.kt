/*
 * Reads and writes app settings in the private SharedPreferences file VDP_FILE_MANAGER, which is a
 * different file from the package-named one that PrefsFactory provides. Key maps each setting to
 * its stored key string, and the sort order is kept as the name of its SortType constant.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.constants.SortType
import java.util.Calendar

class PrefsManager(private val context: Context) : PrefsApi {
    enum class Key(@JvmField val value: String) {
        DATA_KEY("VDP_FILE_MANAGER"),
        ACTIVATED_USER("activated_user"),
        SORTING("sorting_key"),
        FIRST_RUN("first_run"),
        VIDEOS_DATE("videos_date"),
        AUDIOS_DATE("audios_date"),
        IMAGES_DATE("images_date"),
        DOCS_DATE("docs_date"),
        VIDEO_GUIDE("video_guide"),
        GEO("geo")
    }

    @JvmField val prefs: SharedPreferences = context.getSharedPreferences(Key.DATA_KEY.value, Context.MODE_PRIVATE)
    @JvmField val calendar = Calendar.getInstance().also { it.set(Calendar.YEAR, 1970) }

    fun getGeo(): String? = prefs.getString(Key.GEO.value, null)

    override val sortType: SortType get() {
        val defaultType = SortType.NAME.name
        // A missing value falls back to NAME; a stored string that names no SortType constant
        // makes valueOf throw IllegalArgumentException.
        return SortType.valueOf(prefs.getString(Key.SORTING.value, defaultType) ?: defaultType)
    }

    override fun saveSortingType(sortType: SortType) {
        // The core-ktx edit block applies the change asynchronously rather than committing it.
        prefs.edit {
            putString(Key.SORTING.value, sortType.name)
        }
    }

    fun markFirstRunDone() {
        prefs.edit {
            putBoolean(Key.FIRST_RUN.value, true)
        }
    }
}
