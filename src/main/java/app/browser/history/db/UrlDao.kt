/*
 * Lists, finds by URL, inserts and deletes UrlEntry records.
 */
package app.browser.history.db

interface UrlDao {
    fun getAll(): List<UrlEntry>

    fun findByUrl(url: String): UrlEntry?

    fun insert(urlEntity: UrlEntry)

    fun delete(urlEntity: UrlEntry)
}
