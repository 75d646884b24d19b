package com.example.savefromNew.common.db

import androidx.room.RoomDatabase
import app.download.DownloadDao
import app.doc.notification.db.FileDao
import app.db.filenotification.FileRecordDao
import app.db.zipnotification.TagDao
import app.browser.history.db.UrlDao

/**
 * Room generates the implementation; each getter returns that generated DAO for this database.
 */
abstract class Database : RoomDatabase() {
    abstract fun getHistoryDao(): UrlDao
    abstract fun getDownloadDao(): FileDao
    /**
     * The getter names do not match the DAO types they return, so go by the return type.
     */
    abstract fun getBookmarkDao(): DownloadDao
    abstract fun getSettingsDao(): FileRecordDao
    abstract fun getFileInfoDao(): TagDao
}
