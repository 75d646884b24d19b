/*
 * Wraps a single mutable file name string as a TagEntry.
 */
package app.db.zipnotification

class TagEntry(@JvmField var mFileName: String)
