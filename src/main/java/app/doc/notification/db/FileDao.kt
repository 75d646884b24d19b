/*
 * Finds a FileEntry by file name and inserts new ones.
 */
package app.doc.notification.db

interface FileDao {
    fun findByName(fileName: String): FileEntry?

    fun insert(fileEntity: FileEntry)
}
