package app.db.zipnotification;

import android.database.Cursor;
import android.support.v4.media.session.MediaSessionCompat;

import support.room.Database;
import support.room.InsertionAdapter;
import support.room.SqlQuery;
import support.sqlite.db.SqlStatement;

/**
 * Insert-and-lookup DAO over ZipLocalNotification, which holds only a name; no delete or clear is
 * offered here.
 */
public final class ZipLocalNotificationDaoImpl implements TagDao {
  public final Database database;

  public final InsertionAdapter<TagEntry> insertionAdapter;

  public ZipLocalNotificationDaoImpl(Database database) {
    this.database = database;
    insertionAdapter = new InsertionAdapter<TagEntry>(database) {
      @Override
      public void bind(SqlStatement statement, TagEntry value) {
        if (value.tagName == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.tagName);
        }
      }

      @Override
      public String createQuery() {
        // OR ABORT throws on a constraint conflict, rolling back the insert transaction instead of
        // replacing the row.
        return "INSERT OR ABORT INTO `ZipLocalNotification` (`mFileName`) VALUES (?)";
      }
    };
  }

  @Override
  public void insert(TagEntry posts) {
    database.assertNotSuspendingTransaction();
    // Each insert is its own transaction; without setTransactionSuccessful the row is rolled back.
    database.beginTransaction();
    try {
      insertionAdapter.insert(posts);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Returns the first row whose mFileName equals name, or null; a null name binds NULL and so
   * never matches.
   */
  @Override
  public TagEntry findByName(String name) {
    final String _sql = "SELECT * FROM ZipLocalNotification WHERE mFileName = ?";
    final SqlQuery _statement = SqlQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = MediaSessionCompat.D0(database, _statement, false, null);
    try {
      final int _cursorIndexOfTagName = MediaSessionCompat.S(_cursor, "mFileName");
      final TagEntry _result;
      if (_cursor.moveToFirst()) {
        final String _tmpTagName;
        if (_cursor.isNull(_cursorIndexOfTagName)) {
          _tmpTagName = null;
        } else {
          _tmpTagName = _cursor.getString(_cursorIndexOfTagName);
        }
        _result = new TagEntry(_tmpTagName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor and pooled query are released even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }
}
