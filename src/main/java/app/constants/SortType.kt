/*
 * Three sort keys, each with an ascending and a _DESC descending variant that SortMenuController
 * toggles between.
 */
package app.constants

enum class SortType{
    NAME,
    DATE,
    SIZE,
    NAME_DESC,
    DATE_DESC,
    SIZE_DESC
}
