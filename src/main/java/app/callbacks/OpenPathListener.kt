package app.callbacks

/**
 * Receives the current path and the new name requested for it.
 */
interface RenameListener {
    fun onRename(currentPath: String, newName: String)
}
