/*
 * Wraps a single mutable file name string as a FileEntry.
 */
package app.doc.notification.db

class FileEntry(@JvmField var mFileName: String)
