/*
 * Stores file names in the DocLocalNotification table and looks one up by exact name, through a
 * Room database. The constructor builds one insert adapter. insert wraps it in a transaction, and
 * findByName runs a pooled one-argument query and maps the first row, if any, to a FileEntry.
 */
package app.doc.notification.db;

import android.database.Cursor;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class DocNotificationDaoImpl implements FileDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<FileEntry> __insertionAdapterOfFile;

    public DocNotificationDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // The single column is bound as text, or as SQL NULL when the name is null.
        this.__insertionAdapterOfFile = new EntityInsertionAdapter<FileEntry>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict throw out of insert, which then skips
                // setTransactionSuccessful so the transaction rolls back.
                return "INSERT OR ABORT INTO `DocLocalNotification` (`mFileName`) VALUES (?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FileEntry value) {
                if (value.mFileName == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.mFileName);
                }
            }
        };
    }

    @Override
    public void insert(final FileEntry file) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfFile.insert(file);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }


    @Override
    public  FileEntry findByName(final String fileName) {
        final String _sql = "SELECT * FROM DocLocalNotification WHERE mFileName = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null name binds NULL, which never equals a column value in SQL, so the lookup then
        // returns null.
        if (fileName == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, fileName);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "mFileName");
            final FileEntry _result;
            // An empty result returns null rather than throwing; matches beyond the first are
            // ignored.
            if (_cursor.moveToFirst()) {
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfFileName);
                }
                _result = new FileEntry(_tmpName);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the pooled query is released, and both happen even when
            // mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

}
