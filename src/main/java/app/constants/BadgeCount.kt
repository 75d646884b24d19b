/*
 * Holds a mutable new-file count and the fixed Long date of the last item.
 */
package app.constants

data class BadgeCount(
    var countOfNewFiles: Int,
    val lastItemDate: Long
)
