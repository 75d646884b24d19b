package app.db.filenotification

/**
 * Type and status are plain ints; timestamp is a Long.
 */
class FileRecord(var mFileName: String,
                 var type: Int,
                 var status: Int,
                 var timestamp: Long)
