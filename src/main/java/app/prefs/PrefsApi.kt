package app.prefs

import app.constants.SortType

/**
 * The stored settings that screens read and write; PrefsManager implements it.
 */
interface PrefsApi {
    val sortType: SortType

    fun saveSortingType(sortType: SortType)
}
