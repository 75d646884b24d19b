package app.db.zipnotification

/**
 * Holds only a file name, which TagDao looks entries up by.
 */
class TagEntry(var mFileName: String)
