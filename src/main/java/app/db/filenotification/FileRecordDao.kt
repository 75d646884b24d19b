/*
 * Lists, finds by file name, inserts, deletes and clears FileRecord entries.
 */
package app.db.filenotification

interface FileRecordDao {
    fun getAll(): List<FileRecord>

    fun findByName(fileName: String): FileRecord?

    fun insert(record: FileRecord)

    fun delete(record: FileRecord)

    fun clear()
}
