/*
 * Quality choices; value is the integer QualityDialogFragment stores and compares.
 */
package app.ui.quality

enum class QualityMode(val value: Int) {
    MAX_QUALITY(0),
    MAX_SPEED(1)
}
