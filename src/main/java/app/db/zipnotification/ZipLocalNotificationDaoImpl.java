/*
 * Writes and looks up single-column TagEntry rows in the ZipLocalNotification table through Room.
 * One insertion statement is built in the constructor and run inside a transaction, and a pooled
 * SELECT by mFileName turns its first row into the result.
 */
package app.db.zipnotification;

import android.database.Cursor;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ZipLocalNotificationDaoImpl implements TagDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<TagEntry> insertionAdapter;

  public ZipLocalNotificationDaoImpl(RoomDatabase database) {
    this.database = database;
    insertionAdapter = new EntityInsertionAdapter<TagEntry>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, TagEntry value) {
        if (value.mFileName == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.mFileName);
        }
      }

      @Override
      public String createQuery() {
        // OR ABORT makes a conflicting insert throw, so the transaction in insert is rolled back
        // by endTransaction instead of committed.
        return "INSERT OR ABORT INTO `ZipLocalNotification` (`mFileName`) VALUES (?)";
      }
    };
  }

  @Override
  public void insert(TagEntry posts) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Binds mFileName as the only value; if this throws, setTransactionSuccessful is skipped and
      // nothing is written.
      insertionAdapter.insert(posts);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public TagEntry findByName(String name) {
    final String _sql = "SELECT * FROM ZipLocalNotification WHERE mFileName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, which never equals any stored value, so the lookup yields null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "mFileName");
      final TagEntry _result;
      // With no matching row the result is null; when several rows match, only the first is
      // returned.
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
      _cursor.close();
      _statement.release();
    }
  }
}
