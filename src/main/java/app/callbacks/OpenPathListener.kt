package app.callbacks

/**
 * Receives a folder path to open and the name of the entry to show in it.
 */
interface OpenPathListener {
    /**
     * Both arguments are non-null, so a Kotlin implementation throws if a Java caller passes null.
     */
    fun onOpenPath(path: String, name: String)
}
