package app.db.filenotification;

import android.database.Cursor;
import android.support.v4.media.session.MediaSessionCompat;

import java.util.ArrayList;
import java.util.List;

import support.room.Database;
import support.room.DeletionAdapter;
import support.room.InsertionAdapter;
import support.room.SharedStatement;
import support.room.SqlQuery;
import support.sqlite.db.SqlStatement;

/**
 * Room-style DAO over the FileLocalNotification table, keyed for delete and lookup by mFileName;
 * every write runs in its own transaction.
 */
public final class FileLocalNotificationDaoImpl implements FileRecordDao {
  public final Database database;

  public final InsertionAdapter<FileRecord> insertionAdapter;

  public final DeletionAdapter<FileRecord> deletionAdapter;

  public final SharedStatement clearStatement;

  public FileLocalNotificationDaoImpl(Database database) {
    this.database = database;
    // Binding order must match the column list in createQuery: fileName→mFileName, type→mState,
    // status→mId, timestamp→mStopTimeInMillis.
    insertionAdapter = new InsertionAdapter<FileRecord>(database) {
      @Override
      public void bind(SqlStatement statement, FileRecord value) {
        // A null name is bound as SQL NULL; such a row can never be found by findByName or
        // deleted, because "= NULL" matches nothing.
        if (value.fileName == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.fileName);
        }
        statement.bindLong(2, value.type);
        statement.bindLong(3, value.status);
        statement.bindLong(4, value.timestamp);
      }

      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation, such as a duplicate key, throw and roll back the
        // surrounding transaction instead of replacing the row.
        return "INSERT OR ABORT INTO `FileLocalNotification` (`mFileName`,`mState`,`mId`,`mStopTimeInMillis`) VALUES (?,?,?,?)";
      }
    };
    // Deletes by name only, so every row sharing that mFileName is removed, not just the one
    // matching the other fields.
    deletionAdapter = new DeletionAdapter<FileRecord>(database) {
      @Override
      public void bind(SqlStatement statement, FileRecord value) {
        if (value.fileName == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.fileName);
        }
      }

      @Override
      public String createQuery() {
        return "DELETE FROM `FileLocalNotification` WHERE `mFileName` = ?";
      }
    };
    // Shared statement is compiled once and reused; acquire and release must stay paired around
    // each use.
    clearStatement = new SharedStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FileLocalNotification";
        return _query;
      }
    };
  }

  @Override
  public void insert(FileRecord posts) {
    // Blocking call: must not run while a suspending transaction is open on this database.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(posts);
      // Without this mark, endTransaction rolls the insert back.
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
      deletionAdapter.handle(post);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void clear() {
    database.assertNotSuspendingTransaction();
    // Acquired before the transaction so the finally block can always hand it back, even if the
    // delete throws.
    final SqlStatement stmt = clearStatement.acquire();
    database.beginTransaction();
    try {
      stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Released after endTransaction so the statement is not reused while the transaction is
      // still open.
      clearStatement.release(stmt);
    }
  }

  /**
   * Returns only the first matching row, or null when none match; the cursor and pooled query are
   * always closed in finally.
   */
  @Override
  public FileRecord findByName(String name) {
    final String _sql = "SELECT * FROM FileLocalNotification WHERE mFileName = ?";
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
      // Column positions are looked up by name, so the SELECT * column order does not matter.
      final int _cursorIndexOfFileName = MediaSessionCompat.S(_cursor, "mFileName");
      final int _cursorIndexOfType = MediaSessionCompat.S(_cursor, "mState");
      final int _cursorIndexOfStatus = MediaSessionCompat.S(_cursor, "mId");
      final int _cursorIndexOftimestamp = MediaSessionCompat.S(_cursor, "mStopTimeInMillis");
      final FileRecord _result;
      // Fields are read by the same cross-mapping used for inserts, so mState fills type and mId
      // fills status.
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
    final SqlQuery _statement = SqlQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = MediaSessionCompat.D0(database, _statement, false, null);
    try {
      final int _cursorIndexOfFileName = MediaSessionCompat.S(_cursor, "mFileName");
      final int _cursorIndexOfType = MediaSessionCompat.S(_cursor, "mState");
      final int _cursorIndexOfStatus = MediaSessionCompat.S(_cursor, "mId");
      final int _cursorIndexOftimestamp = MediaSessionCompat.S(_cursor, "mStopTimeInMillis");
      // Presized to the row count so adding items does not regrow the list.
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
