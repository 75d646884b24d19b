/*
 * Mutable record of a file name with integer type, status and timestamp.
 */
package app.db.filenotification

class FileRecord(@JvmField var mFileName: String,
                 @JvmField var type: Int,
                 @JvmField var status: Int,
                 @JvmField var timestamp: Long)
