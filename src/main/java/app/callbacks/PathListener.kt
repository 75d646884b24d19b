/*
 * Callback that receives one selected path as a plain string.
 */
package app.callbacks

interface PathListener {
    fun onPathSelected(path: String)
}
