package com.example.savefromNew.common.db;

import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.work.impl.WorkDatabase;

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

import t.x.g;
import t.x.m;
import t.x.o;
import t.x.p;

/**
 * Room database with five tables. The schema strings and identity hash here must match the entity
 * classes, or the validation below fails on open.
 */
public final class Database_Impl extends Database {
  public volatile DownloadDao downloadDao;

  public volatile FileRecordDao fileLocalNotificationDao;

  public volatile FileDao docLocalNotificationDao;

  public volatile TagDao zipLocalNotificationDao;

  public volatile UrlDao browserHistoryDao;

  @Override
  public t.z.a.c e(g configuration) {
    // The 5 passed here is the schema version.
    final p _openCallback = new p(configuration, new p.a(5) {
      @Override
      public void a(t.z.a.b _db) {
        // Creates every table and records the identity hash used later to detect a schema
        // mismatch.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DownloadObject` (`id` INTEGER NOT NULL, `url` TEXT, `parentUrl` TEXT, `name` TEXT, `subname` TEXT, `mp3` INTEGER NOT NULL, `noAudio` INTEGER NOT NULL, `title` TEXT, `image` TEXT, `filesize` INTEGER NOT NULL, `duration` TEXT, `isCanceled` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FileLocalNotification` (`mFileName` TEXT NOT NULL, `mState` INTEGER NOT NULL, `mId` INTEGER NOT NULL, `mStopTimeInMillis` INTEGER NOT NULL, PRIMARY KEY(`mFileName`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DocLocalNotification` (`mFileName` TEXT NOT NULL, PRIMARY KEY(`mFileName`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ZipLocalNotification` (`mFileName` TEXT NOT NULL, PRIMARY KEY(`mFileName`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BrowserHistoryModel` (`mUrl` TEXT NOT NULL, `mName` TEXT, PRIMARY KEY(`mUrl`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 is the single master row; INSERT OR REPLACE keeps exactly one row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '17e46d2a8ec0caf14ae66d50a8bc0857')");
      }

      // Drops all tables; runs on a destructive migration.
      @Override
      public void b(t.z.a.b _db) {
        _db.execSQL("DROP TABLE IF EXISTS `DownloadObject`");
        _db.execSQL("DROP TABLE IF EXISTS `FileLocalNotification`");
        _db.execSQL("DROP TABLE IF EXISTS `DocLocalNotification`");
        _db.execSQL("DROP TABLE IF EXISTS `ZipLocalNotification`");
        _db.execSQL("DROP TABLE IF EXISTS `BrowserHistoryModel`");
        List<o.b> callbacks = Database_Impl.this.g;
        if (callbacks != null) {
          // every registered callback must be non-null
          for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
            if (Database_Impl.this.g.get(_i) == null) {
              throw null;
            }
          }
        }
      }

      @Override
      public void c(t.z.a.b _db) {
        List<o.b> callbacks = Database_Impl.this.g;
        if (callbacks != null) {
          // every registered callback must be non-null
          for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
            if (Database_Impl.this.g.get(_i) == null) {
              throw null;
            }
          }
        }
      }

      @Override
      public void d(t.z.a.b _db) {
        // Stores the opened database before the callbacks below use it.
        Database_Impl.this.a_5 = _db;
        Database_Impl.this.k(_db);
        List<o.b> callbacks = Database_Impl.this.g;
        if (callbacks != null) {
          // each registered open callback runs the WorkDatabase statement in its own transaction
          for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
            if ((t.g0.r.g) Database_Impl.this.g.get(_i) == null) {
              throw null;
            }
            // Each statement commits independently, so one failure does not roll back the others.
            _db.beginTransaction();
            try {
              _db.execSQL(WorkDatabase.t());
              _db.setTransactionSuccessful();
            } finally {
              _db.endTransaction();
            }
          }
        }
      }

      @Override
      public void f(t.z.a.b _db) {
        // Runs before validation and migration on open.
        MediaSessionCompat.L(_db);
      }

      // Validates the on-disk schema table by table and returns at the first mismatch with an
      // expected-versus-found message; returns true only when all five match.
      @Override
      public p.b g(t.z.a.b _db) {
        final HashMap<String, t.x.u.b.a> _columnsDownloadObject = new HashMap<String, t.x.u.b.a>(13);
        // The fourth argument is the primary-key position, where 1 marks the key column and 0 a
        // plain column.
        _columnsDownloadObject.put("id", new t.x.u.b.a("id", "INTEGER", true, 1, null, 1));
        _columnsDownloadObject.put("url", new t.x.u.b.a("url", "TEXT", false, 0, null, 1));
        _columnsDownloadObject.put("parentUrl", new t.x.u.b.a("parentUrl", "TEXT", false, 0, null, 1));
        _columnsDownloadObject.put("name", new t.x.u.b.a("name", "TEXT", false, 0, null, 1));
        _columnsDownloadObject.put("subname", new t.x.u.b.a("subname", "TEXT", false, 0, null, 1));
        _columnsDownloadObject.put("mp3", new t.x.u.b.a("mp3", "INTEGER", true, 0, null, 1));
        _columnsDownloadObject.put("noAudio", new t.x.u.b.a("noAudio", "INTEGER", true, 0, null, 1));
        _columnsDownloadObject.put("title", new t.x.u.b.a("title", "TEXT", false, 0, null, 1));
        _columnsDownloadObject.put("image", new t.x.u.b.a("image", "TEXT", false, 0, null, 1));
        _columnsDownloadObject.put("filesize", new t.x.u.b.a("filesize", "INTEGER", true, 0, null, 1));
        _columnsDownloadObject.put("duration", new t.x.u.b.a("duration", "TEXT", false, 0, null, 1));
        _columnsDownloadObject.put("isCanceled", new t.x.u.b.a("isCanceled", "INTEGER", true, 0, null, 1));
        _columnsDownloadObject.put("isDeleted", new t.x.u.b.a("isDeleted", "INTEGER", true, 0, null, 1));
        final HashSet<t.x.u.b.b_2> _foreignKeysDownloadObject = new HashSet<t.x.u.b.b_2>(0);
        final HashSet<t.x.u.b.d_2> _indicesDownloadObject = new HashSet<t.x.u.b.d_2>(0);
        final t.x.u.b _infoDownloadObject = new t.x.u.b("DownloadObject", _columnsDownloadObject, _foreignKeysDownloadObject, _indicesDownloadObject);
        final t.x.u.b _existingDownloadObject = t.x.u.b.a(_db, "DownloadObject");
        if (! _infoDownloadObject.equals(_existingDownloadObject)) {
          return new p.b(false, "DownloadObject(com.example.savefromNew.common.db.downloads.DownloadObject).\n"
                  + " Expected:\n" + _infoDownloadObject + "\n"
                  + " Found:\n" + _existingDownloadObject);
        }
        final HashMap<String, t.x.u.b.a> _columnsFileLocalNotification = new HashMap<String, t.x.u.b.a>(4);
        _columnsFileLocalNotification.put("mFileName", new t.x.u.b.a("mFileName", "TEXT", true, 1, null, 1));
        _columnsFileLocalNotification.put("mState", new t.x.u.b.a("mState", "INTEGER", true, 0, null, 1));
        _columnsFileLocalNotification.put("mId", new t.x.u.b.a("mId", "INTEGER", true, 0, null, 1));
        _columnsFileLocalNotification.put("mStopTimeInMillis", new t.x.u.b.a("mStopTimeInMillis", "INTEGER", true, 0, null, 1));
        final HashSet<t.x.u.b.b_2> _foreignKeysFileLocalNotification = new HashSet<t.x.u.b.b_2>(0);
        final HashSet<t.x.u.b.d_2> _indicesFileLocalNotification = new HashSet<t.x.u.b.d_2>(0);
        final t.x.u.b _infoFileLocalNotification = new t.x.u.b("FileLocalNotification", _columnsFileLocalNotification, _foreignKeysFileLocalNotification, _indicesFileLocalNotification);
        final t.x.u.b _existingFileLocalNotification = t.x.u.b.a(_db, "FileLocalNotification");
        if (! _infoFileLocalNotification.equals(_existingFileLocalNotification)) {
          return new p.b(false, "FileLocalNotification(com.example.savefromNew.common.db.fileLocalNotification.FileLocalNotification).\n"
                  + " Expected:\n" + _infoFileLocalNotification + "\n"
                  + " Found:\n" + _existingFileLocalNotification);
        }
        final HashMap<String, t.x.u.b.a> _columnsDocLocalNotification = new HashMap<String, t.x.u.b.a>(1);
        _columnsDocLocalNotification.put("mFileName", new t.x.u.b.a("mFileName", "TEXT", true, 1, null, 1));
        final HashSet<t.x.u.b.b_2> _foreignKeysDocLocalNotification = new HashSet<t.x.u.b.b_2>(0);
        final HashSet<t.x.u.b.d_2> _indicesDocLocalNotification = new HashSet<t.x.u.b.d_2>(0);
        final t.x.u.b _infoDocLocalNotification = new t.x.u.b("DocLocalNotification", _columnsDocLocalNotification, _foreignKeysDocLocalNotification, _indicesDocLocalNotification);
        final t.x.u.b _existingDocLocalNotification = t.x.u.b.a(_db, "DocLocalNotification");
        if (! _infoDocLocalNotification.equals(_existingDocLocalNotification)) {
          return new p.b(false, "DocLocalNotification(com.example.savefromNew.common.db.docLocalNotification.DocLocalNotification).\n"
                  + " Expected:\n" + _infoDocLocalNotification + "\n"
                  + " Found:\n" + _existingDocLocalNotification);
        }
        final HashMap<String, t.x.u.b.a> _columnsZipLocalNotification = new HashMap<String, t.x.u.b.a>(1);
        _columnsZipLocalNotification.put("mFileName", new t.x.u.b.a("mFileName", "TEXT", true, 1, null, 1));
        final HashSet<t.x.u.b.b_2> _foreignKeysZipLocalNotification = new HashSet<t.x.u.b.b_2>(0);
        final HashSet<t.x.u.b.d_2> _indicesZipLocalNotification = new HashSet<t.x.u.b.d_2>(0);
        final t.x.u.b _infoZipLocalNotification = new t.x.u.b("ZipLocalNotification", _columnsZipLocalNotification, _foreignKeysZipLocalNotification, _indicesZipLocalNotification);
        final t.x.u.b _existingZipLocalNotification = t.x.u.b.a(_db, "ZipLocalNotification");
        if (! _infoZipLocalNotification.equals(_existingZipLocalNotification)) {
          return new p.b(false, "ZipLocalNotification(com.example.savefromNew.common.db.zipLocalNotification.ZipLocalNotification).\n"
                  + " Expected:\n" + _infoZipLocalNotification + "\n"
                  + " Found:\n" + _existingZipLocalNotification);
        }
        final HashMap<String, t.x.u.b.a> _columnsBrowserHistoryModel = new HashMap<String, t.x.u.b.a>(2);
        _columnsBrowserHistoryModel.put("mUrl", new t.x.u.b.a("mUrl", "TEXT", true, 1, null, 1));
        _columnsBrowserHistoryModel.put("mName", new t.x.u.b.a("mName", "TEXT", false, 0, null, 1));
        final HashSet<t.x.u.b.b_2> _foreignKeysBrowserHistoryModel = new HashSet<t.x.u.b.b_2>(0);
        final HashSet<t.x.u.b.d_2> _indicesBrowserHistoryModel = new HashSet<t.x.u.b.d_2>(0);
        final t.x.u.b _infoBrowserHistoryModel = new t.x.u.b("BrowserHistoryModel", _columnsBrowserHistoryModel, _foreignKeysBrowserHistoryModel, _indicesBrowserHistoryModel);
        final t.x.u.b _existingBrowserHistoryModel = t.x.u.b.a(_db, "BrowserHistoryModel");
        if (! _infoBrowserHistoryModel.equals(_existingBrowserHistoryModel)) {
          return new p.b(false, "BrowserHistoryModel(com.example.savefromNew.common.db.browserHistory.BrowserHistoryModel).\n"
                  + " Expected:\n" + _infoBrowserHistoryModel + "\n"
                  + " Found:\n" + _existingBrowserHistoryModel);
        }
        return new p.b(true, null);
      }

      @Override
      public void e(t.z.a.b _db) {
      }
    }, "17e46d2a8ec0caf14ae66d50a8bc0857", "4ad37fc0d8bd85883db637e85ec97798");
    Context context = configuration.b;
    String name = configuration.c;
    // Context is required; the name may be null.
    if (context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    t.z.a.c.b _sqliteConfig = new t.z.a.c.b(context, name, _openCallback, false);
    return configuration.a.a(_sqliteConfig);
  }

  @Override
  public m d() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The table names listed here are the ones tracked for invalidation, and they must match the
    // created tables.
    return new m(this, _shadowTablesMap, _viewTables, "DownloadObject","FileLocalNotification","DocLocalNotification","ZipLocalNotification","BrowserHistoryModel");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> g() {
    // None of the DAOs declares type converters.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DownloadDao.class, Collections.emptyList());
    _typeConvertersMap.put(FileRecordDao.class, Collections.emptyList());
    _typeConvertersMap.put(FileDao.class, Collections.emptyList());
    _typeConvertersMap.put(TagDao.class, Collections.emptyList());
    _typeConvertersMap.put(UrlDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  /**
   * Double-checked lazy creation. The volatile field makes the unlocked read see a fully built
   * DAO, and the lock ensures only one instance is made. The same pattern applies to the getters
   * below.
   */
  @Override
  public UrlDao getHistoryDao() {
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
