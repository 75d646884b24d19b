/*
 * Finds a TagEntry by its name and inserts new TagEntry records.
 */
package app.db.zipnotification

interface TagDao {
    fun findByName(tagName: String): TagEntry?

    fun insert(zipEntity: TagEntry)
}
