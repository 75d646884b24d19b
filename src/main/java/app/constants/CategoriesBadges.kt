/*
 * Groups one BadgeCount each for the video, audio, image and document categories.
 */
package app.constants

data class CategoriesBadges(
    val videoBadge: BadgeCount,
    val audiosBadge: BadgeCount,
    val imagesBadge: BadgeCount,
    val docsBadge: BadgeCount
)
