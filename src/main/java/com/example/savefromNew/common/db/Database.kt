/*
 * Room database whose abstract getters return one DAO per table group (browser history, document
 * notifications, downloads, and file and zip local notifications); Room supplies their
 * implementations.
 */
package com.example.savefromNew.common.db

import androidx.room.RoomDatabase
import app.download.DownloadDao
import app.doc.notification.db.FileDao
import app.db.filenotification.FileRecordDao
import app.db.zipnotification.TagDao
import app.browser.history.db.UrlDao

abstract class Database : RoomDatabase() {
    abstract fun getHistoryDao(): UrlDao
    abstract fun getDocNotificationDao(): FileDao
    abstract fun getDownloadDao(): DownloadDao
    abstract fun getFileLocalNotificationDao(): FileRecordDao
    abstract fun getZipLocalNotificationDao(): TagDao
}
