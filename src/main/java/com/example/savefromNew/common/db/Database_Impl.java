/*
 * Room database implementation for five tables: downloads, three kinds of local file
 * notifications, and browser history. createOpenHelper builds a delegate that creates, drops and
 * validates the schema at version 5 and forwards create, open and destructive-migration events to
 * registered callbacks. Opening the database also records it and starts the invalidation tracker,
 * which watches the same five tables. Each DAO getter creates its implementation lazily, once per
 * database instance, under a lock, and clearAllTables empties every table in one transaction off
 * the main thread.
 */
package com.example.savefromNew.common.db;

import android.content.Context;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.browser.history.db.BrowserHistoryDaoImpl;
import app.browser.history.db.UrlDao;
import app.doc.notification.db.DocNotificationDaoImpl;
import app.doc.notification.db.FileDao;
import app.download.DownloadDao;
import app.download.DownloadObjectDaoImpl;
import app.db.filenotification.FileLocalNotificationDaoImpl;
import app.db.filenotification.FileRecordDao;
import app.db.zipnotification.TagDao;
import app.db.zipnotification.ZipLocalNotificationDaoImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each DAO field starts null and is filled by its getter on first use.
 */
public final class Database_Impl extends Database {
  /**
   * Volatile so that a thread reading a DAO field outside the lock in the getters below sees a
   * fully constructed object once it is set.
   */
  public volatile DownloadDao downloadDao;

  public volatile FileRecordDao fileLocalNotificationDao;

  public volatile FileDao docLocalNotificationDao;

  public volatile TagDao zipLocalNotificationDao;

  public volatile UrlDao browserHistoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 5 is the schema version; RoomOpenHelper compares it with the stored database version
    // to decide whether to create, migrate or open the database as it is.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each statement uses IF NOT EXISTS, so running it against a database that already has the
        // table leaves that table unchanged; column types and nullability must match
        // onValidateSchema below or validation fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DownloadObject` (`id` INTEGER NOT NULL, `url` TEXT, `parentUrl` TEXT, `name` TEXT, `subname` TEXT, `mp3` INTEGER NOT NULL, `noAudio` INTEGER NOT NULL, `title` TEXT, `image` TEXT, `filesize` INTEGER NOT NULL, `duration` TEXT, `isCanceled` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FileLocalNotification` (`mFileName` TEXT NOT NULL, `mState` INTEGER NOT NULL, `mId` INTEGER NOT NULL, `mStopTimeInMillis` INTEGER NOT NULL, PRIMARY KEY(`mFileName`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DocLocalNotification` (`mFileName` TEXT NOT NULL, PRIMARY KEY(`mFileName`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ZipLocalNotification` (`mFileName` TEXT NOT NULL, PRIMARY KEY(`mFileName`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BrowserHistoryModel` (`mUrl` TEXT NOT NULL, `mName` TEXT, PRIMARY KEY(`mUrl`))");
        // Bookkeeping table that holds the schema identity hash for later open checks.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written into the master row matches the first hash passed to RoomOpenHelper
        // below; the fixed id means INSERT OR REPLACE keeps a single row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '17e46d2a8ec0caf14ae66d50a8bc0857')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Called for a destructive migration: the tables are dropped, each callback is told, and
        // Room then recreates the tables through createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `DownloadObject`");
        _db.execSQL("DROP TABLE IF EXISTS `FileLocalNotification`");
        _db.execSQL("DROP TABLE IF EXISTS `DocLocalNotification`");
        _db.execSQL("DROP TABLE IF EXISTS `ZipLocalNotification`");
        _db.execSQL("DROP TABLE IF EXISTS `BrowserHistoryModel`");
        // mCallbacks is null when no callbacks were added, and then the loop is skipped.
        List<RoomDatabase.Callback> callbacks = Database_Impl.this.mCallbacks;
        if (callbacks != null) {
          // hands the event to every registered callback
          for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
            // Each callback receives the database after the drops and before recreation.
            callbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards first-time creation to each callback; a null mCallbacks means none are
        // registered.
        List<RoomDatabase.Callback> callbacks = Database_Impl.this.mCallbacks;
        if (callbacks != null) {
          // hands the event to every registered callback
          for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
            callbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database handle and invalidation tracker are set up before the callbacks run, so a
        // callback that queries or observes tables already has both.
        Database_Impl.this.mDatabase = _db;
        Database_Impl.this.internalInitInvalidationTracker(_db);
        List<RoomDatabase.Callback> callbacks = Database_Impl.this.mCallbacks;
        if (callbacks != null) {
          // hands the opened database to every registered callback
          for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
            callbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The map capacity equals the column count, 13 here, and each table below is sized the
        // same way.
        final HashMap<String, TableInfo.Column> _columnsDownloadObject = new HashMap<String, TableInfo.Column>(13);
        // Column arguments are name, type affinity, not-null flag, position in the primary key (0
        // when not part of it), default value (null for none) and the source of the definition;
        // for id this gives INTEGER, not null, and the first and only key column.
        _columnsDownloadObject.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsDownloadObject.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        _columnsDownloadObject.put("parentUrl", new TableInfo.Column("parentUrl", "TEXT", false, 0, null, 1));
        _columnsDownloadObject.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsDownloadObject.put("subname", new TableInfo.Column("subname", "TEXT", false, 0, null, 1));
        _columnsDownloadObject.put("mp3", new TableInfo.Column("mp3", "INTEGER", true, 0, null, 1));
        _columnsDownloadObject.put("noAudio", new TableInfo.Column("noAudio", "INTEGER", true, 0, null, 1));
        _columnsDownloadObject.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsDownloadObject.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, 1));
        _columnsDownloadObject.put("filesize", new TableInfo.Column("filesize", "INTEGER", true, 0, null, 1));
        _columnsDownloadObject.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, 1));
        _columnsDownloadObject.put("isCanceled", new TableInfo.Column("isCanceled", "INTEGER", true, 0, null, 1));
        _columnsDownloadObject.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadObject = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadObject = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloadObject = new TableInfo("DownloadObject", _columnsDownloadObject, _foreignKeysDownloadObject, _indicesDownloadObject);
        // TableInfo.read inspects the table as it exists in the open database; equality compares
        // columns, foreign keys and indices.
        final TableInfo _existingDownloadObject = TableInfo.read(_db, "DownloadObject");
        // The first table that does not match ends validation with a failed result that prints the
        // expected and found descriptions; tables after it are not checked.
        if (! _infoDownloadObject.equals(_existingDownloadObject)) {
          return new RoomOpenHelper.ValidationResult(false, "DownloadObject(com.example.savefromNew.common.db.downloads.DownloadObject).\n"
                  + " Expected:\n" + _infoDownloadObject + "\n"
                  + " Found:\n" + _existingDownloadObject);
        }
        // Same check for the four-column notification table, whose only key is mFileName.
        final HashMap<String, TableInfo.Column> _columnsFileLocalNotification = new HashMap<String, TableInfo.Column>(4);
        _columnsFileLocalNotification.put("mFileName", new TableInfo.Column("mFileName", "TEXT", true, 1, null, 1));
        _columnsFileLocalNotification.put("mState", new TableInfo.Column("mState", "INTEGER", true, 0, null, 1));
        _columnsFileLocalNotification.put("mId", new TableInfo.Column("mId", "INTEGER", true, 0, null, 1));
        _columnsFileLocalNotification.put("mStopTimeInMillis", new TableInfo.Column("mStopTimeInMillis", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFileLocalNotification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFileLocalNotification = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFileLocalNotification = new TableInfo("FileLocalNotification", _columnsFileLocalNotification, _foreignKeysFileLocalNotification, _indicesFileLocalNotification);
        final TableInfo _existingFileLocalNotification = TableInfo.read(_db, "FileLocalNotification");
        if (! _infoFileLocalNotification.equals(_existingFileLocalNotification)) {
          return new RoomOpenHelper.ValidationResult(false, "FileLocalNotification(com.example.savefromNew.common.db.fileLocalNotification.FileLocalNotification).\n"
                  + " Expected:\n" + _infoFileLocalNotification + "\n"
                  + " Found:\n" + _existingFileLocalNotification);
        }
        final HashMap<String, TableInfo.Column> _columnsDocLocalNotification = new HashMap<String, TableInfo.Column>(1);
        _columnsDocLocalNotification.put("mFileName", new TableInfo.Column("mFileName", "TEXT", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDocLocalNotification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDocLocalNotification = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDocLocalNotification = new TableInfo("DocLocalNotification", _columnsDocLocalNotification, _foreignKeysDocLocalNotification, _indicesDocLocalNotification);
        final TableInfo _existingDocLocalNotification = TableInfo.read(_db, "DocLocalNotification");
        if (! _infoDocLocalNotification.equals(_existingDocLocalNotification)) {
          return new RoomOpenHelper.ValidationResult(false, "DocLocalNotification(com.example.savefromNew.common.db.docLocalNotification.DocLocalNotification).\n"
                  + " Expected:\n" + _infoDocLocalNotification + "\n"
                  + " Found:\n" + _existingDocLocalNotification);
        }
        final HashMap<String, TableInfo.Column> _columnsZipLocalNotification = new HashMap<String, TableInfo.Column>(1);
        _columnsZipLocalNotification.put("mFileName", new TableInfo.Column("mFileName", "TEXT", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysZipLocalNotification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesZipLocalNotification = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoZipLocalNotification = new TableInfo("ZipLocalNotification", _columnsZipLocalNotification, _foreignKeysZipLocalNotification, _indicesZipLocalNotification);
        final TableInfo _existingZipLocalNotification = TableInfo.read(_db, "ZipLocalNotification");
        if (! _infoZipLocalNotification.equals(_existingZipLocalNotification)) {
          return new RoomOpenHelper.ValidationResult(false, "ZipLocalNotification(com.example.savefromNew.common.db.zipLocalNotification.ZipLocalNotification).\n"
                  + " Expected:\n" + _infoZipLocalNotification + "\n"
                  + " Found:\n" + _existingZipLocalNotification);
        }
        // History is keyed by URL, and the name column may be null.
        final HashMap<String, TableInfo.Column> _columnsBrowserHistoryModel = new HashMap<String, TableInfo.Column>(2);
        _columnsBrowserHistoryModel.put("mUrl", new TableInfo.Column("mUrl", "TEXT", true, 1, null, 1));
        _columnsBrowserHistoryModel.put("mName", new TableInfo.Column("mName", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBrowserHistoryModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBrowserHistoryModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBrowserHistoryModel = new TableInfo("BrowserHistoryModel", _columnsBrowserHistoryModel, _foreignKeysBrowserHistoryModel, _indicesBrowserHistoryModel);
        final TableInfo _existingBrowserHistoryModel = TableInfo.read(_db, "BrowserHistoryModel");
        if (! _infoBrowserHistoryModel.equals(_existingBrowserHistoryModel)) {
          return new RoomOpenHelper.ValidationResult(false, "BrowserHistoryModel(com.example.savefromNew.common.db.browserHistory.BrowserHistoryModel).\n"
                  + " Expected:\n" + _infoBrowserHistoryModel + "\n"
                  + " Found:\n" + _existingBrowserHistoryModel);
        }
        // Reached only when all five tables match; RoomOpenHelper treats a false result as an
        // invalid schema and fails the open.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Nothing runs after migrations.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "17e46d2a8ec0caf14ae66d50a8bc0857", "4ad37fc0d8bd85883db637e85ec97798");
    // A null context is rejected before the helper is built, while the name is passed through
    // unchecked.
    Context context = configuration.context;
    String name = configuration.name;
    if (context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The open callback built above is attached here, so SQLite lifecycle events reach the
    // delegate.
    SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(_openCallback).build();
    // The configured factory, not this class, decides the concrete open helper; the callback above
    // drives creation, upgrade and validation through it.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, unless main-thread queries were allowed in the
    // configuration.
    super.assertNotMainThread();
    // Obtains a writable handle, opening the database if needed.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes share one transaction: if any of them fails, setTransactionSuccessful is
      // skipped and endTransaction in finally rolls back, so either every table is emptied or none
      // is.
      super.beginTransaction();
      // Tables are emptied, not dropped, so the schema and the master row stay.
      _db.execSQL("DELETE FROM `DownloadObject`");
      _db.execSQL("DELETE FROM `FileLocalNotification`");
      _db.execSQL("DELETE FROM `DocLocalNotification`");
      _db.execSQL("DELETE FROM `ZipLocalNotification`");
      _db.execSQL("DELETE FROM `BrowserHistoryModel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no full-text-search shadow tables and no views; the
    // tracker watches exactly the five entity tables named after them.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DownloadObject","FileLocalNotification","DocLocalNotification","ZipLocalNotification","BrowserHistoryModel");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Every DAO maps to an empty list, so none of them requires a type converter.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DownloadDao.class, Collections.emptyList());
    _typeConvertersMap.put(FileRecordDao.class, Collections.emptyList());
    _typeConvertersMap.put(FileDao.class, Collections.emptyList());
    _typeConvertersMap.put(TagDao.class, Collections.emptyList());
    _typeConvertersMap.put(UrlDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public UrlDao getHistoryDao() {
    // Double-checked lazy creation: the volatile read skips locking once the DAO exists, and the
    // re-check inside the lock makes concurrent first callers share one instance per database.
    if (browserHistoryDao != null) {
      return browserHistoryDao;
    } else {
      synchronized(this) {
        if(browserHistoryDao == null) {
          browserHistoryDao = new BrowserHistoryDaoImpl(this);
        }
        return browserHistoryDao;
      }
    }
  }

  @Override
  public FileDao getDocNotificationDao() {
    // Same lazy, single-instance pattern as getHistoryDao.
    if (docLocalNotificationDao != null) {
      return docLocalNotificationDao;
    } else {
      synchronized(this) {
        if(docLocalNotificationDao == null) {
          docLocalNotificationDao = new DocNotificationDaoImpl(this);
        }
        return docLocalNotificationDao;
      }
    }
  }

  @Override
  public DownloadDao getDownloadDao() {
    // Same lazy, single-instance pattern as getHistoryDao.
    if (downloadDao != null) {
      return downloadDao;
    } else {
      synchronized(this) {
        if(downloadDao == null) {
          downloadDao = new DownloadObjectDaoImpl(this);
        }
        return downloadDao;
      }
    }
  }

  @Override
  public FileRecordDao getFileLocalNotificationDao() {
    // Same lazy, single-instance pattern as getHistoryDao.
    if (fileLocalNotificationDao != null) {
      return fileLocalNotificationDao;
    } else {
      synchronized(this) {
        if(fileLocalNotificationDao == null) {
          fileLocalNotificationDao = new FileLocalNotificationDaoImpl(this);
        }
        return fileLocalNotificationDao;
      }
    }
  }

  @Override
  public TagDao getZipLocalNotificationDao() {
    // Same lazy, single-instance pattern as getHistoryDao.
    if (zipLocalNotificationDao != null) {
      return zipLocalNotificationDao;
    } else {
      synchronized(this) {
        if(zipLocalNotificationDao == null) {
          zipLocalNotificationDao = new ZipLocalNotificationDaoImpl(this);
        }
        return zipLocalNotificationDao;
      }
    }
  }
}
