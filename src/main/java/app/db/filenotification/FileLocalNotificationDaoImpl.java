/*
 * Stores, looks up, deletes and lists FileRecord rows in the FileLocalNotification table through
 * Room. The constructor builds three reusable statements once. insert, delete and clear each run
 * one of them inside a transaction that commits only if the statement returns without throwing.
 * findByName and getAll run pooled SELECT queries and map each row back to a FileRecord. Both
 * directions map field type to column mState and field status to column mId, so what is written is
 * read back into the same fields.
 */
package app.db.filenotification;

import android.database.Cursor;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class FileLocalNotificationDaoImpl implements FileRecordDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<FileRecord> insertionAdapter;

  public final EntityDeletionOrUpdateAdapter<FileRecord> deletionAdapter;

  public final SharedSQLiteStatement clearStatement;

  public FileLocalNotificationDaoImpl(RoomDatabase database) {
    this.database = database;
    insertionAdapter = new EntityInsertionAdapter<FileRecord>(database) {
      // Binds in the order of the INSERT column list: 1 mFileName, 2 mState from type, 3 mId from
      // status, 4 mStopTimeInMillis from timestamp. Reordering either the binds or the column list
      // without the other would swap the stored values.
      @Override
      public void bind(SupportSQLiteStatement statement, FileRecord value) {
        if (value.mFileName == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.mFileName);
        }
        statement.bindLong(2, value.type);
        statement.bindLong(3, value.status);
        statement.bindLong(4, value.timestamp);
      }

      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw, so insert never reaches
        // setTransactionSuccessful and the row is not written.
        return "INSERT OR ABORT INTO `FileLocalNotification` (`mFileName`,`mState`,`mId`,`mStopTimeInMillis`) VALUES (?,?,?,?)";
      }
    };
    deletionAdapter = new EntityDeletionOrUpdateAdapter<FileRecord>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, FileRecord value) {
        if (value.mFileName == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.mFileName);
        }
      }

      @Override
      public String createQuery() {
        // Matches on mFileName alone. A record whose name is null binds NULL, and since `= NULL`
        // is never true in SQL, nothing is deleted.
        return "DELETE FROM `FileLocalNotification` WHERE `mFileName` = ?";
      }
    };
    clearStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FileLocalNotification";
        return _query;
      }
    };
  }

  @Override
  public void insert(FileRecord posts) {
    database.assertNotSuspendingTransaction();
    // The transaction commits only if setTransactionSuccessful ran; if the insert throws,
    // endTransaction in finally rolls it back.
    database.beginTransaction();
    try {
      insertionAdapter.insert(posts);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void delete(FileRecord post) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // handle binds the record's name and executes the DELETE; a name with no stored row simply
      // changes nothing.
      deletionAdapter.handle(post);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void clear() {
    database.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released only after
    // endTransaction, so it is handed back for reuse even when the delete throws.
    final SupportSQLiteStatement stmt = clearStatement.acquire();
    database.beginTransaction();
    try {
      stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      clearStatement.release(stmt);
    }
  }

  @Override
  public FileRecord findByName(String name) {
    final String _sql = "SELECT * FROM FileLocalNotification WHERE mFileName = ?";
    // Pooled query with one argument slot; release in finally returns it to the pool, so it must
    // not be kept past this method.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Null binds NULL, which `mFileName = ?` never matches, so findByName(null) returns null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Columns are found by name, not position, so SELECT * may return them in any order; a
      // missing column throws IllegalArgumentException.
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "mFileName");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "mState");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "mId");
      final int _cursorIndexOftimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "mStopTimeInMillis");
      final FileRecord _result;
      // Only the first matching row is read; with no match the result is null rather than an
      // exception.
      if (_cursor.moveToFirst()) {
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOftimestamp);
        _result = new FileRecord(_tmpFileName,_tmpType,_tmpStatus,_tmpTimestamp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FileRecord> getAll() {
    final String _sql = "SELECT * FROM FileLocalNotification";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "mFileName");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "mState");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "mId");
      final int _cursorIndexOftimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "mStopTimeInMillis");
      // Presized to the row count; an empty table gives an empty list, never null.
      final List<FileRecord> _result = new ArrayList<FileRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FileRecord _item;
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOftimestamp);
        _item = new FileRecord(_tmpFileName,_tmpType,_tmpStatus,_tmpTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
