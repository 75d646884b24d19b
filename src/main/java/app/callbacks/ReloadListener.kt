/*
 * Argument-free callback for reload notifications; it returns nothing.
 */
package app.callbacks

interface ReloadListener {
    fun onReload()
}
