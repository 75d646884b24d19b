/*
 * Contract for objects that can be told to refresh, with no arguments.
 */
package app.callbacks

interface Refreshable {
    fun refresh()
}
