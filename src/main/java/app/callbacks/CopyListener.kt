/*
 * Callback that receives a copy's source and destination as two strings.
 */
package app.callbacks

interface CopyListener {
    fun onCopy(source: String, destination: String)
}
