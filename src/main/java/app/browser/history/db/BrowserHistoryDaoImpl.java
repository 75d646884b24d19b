/*
 * Reads and writes browser history rows, each a URL and a title, in the BrowserHistoryModel table
 * through a Room database. The constructor builds two prepared-statement adapters, which insert
 * and delete reuse for the life of the object. insert and delete each wrap one adapter call in its
 * own transaction. getAll and findByUrl each take a pooled query, read the cursor by column name
 * into new UrlEntry objects, and free the cursor and the query in finally blocks. No state beyond
 * the database and the two adapters is held, and no call order is required.
 */
package app.browser.history.db;

import android.database.Cursor;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class BrowserHistoryDaoImpl implements UrlDao {
    /**
     * Database shared by both adapters and all four methods; every write runs inside one of its
     * transactions.
     */
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<UrlEntry> __insertionAdapterOfUrlEntry;

    public final EntityDeletionOrUpdateAdapter<UrlEntry> __deletionAdapterOfUrlEntry;

    public BrowserHistoryDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // The insert statement is compiled once and reused: slot 1 gets the URL and slot 2 the
        // title, and a null field is bound as SQL NULL rather than passed to bindString.
        this.__insertionAdapterOfUrlEntry = new EntityInsertionAdapter<UrlEntry>(__db) {
            @Override
            public String createQuery() {
                // With OR ABORT, a row that breaks a table constraint makes the insert throw, and
                // the enclosing transaction in insert then rolls back.
                return "INSERT OR ABORT INTO `BrowserHistoryModel` (`mUrl`,`mName`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UrlEntry value) {
                if (value.mUrl == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.mUrl);
                }
                if (value.title == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.title);
                }
            }
        };
        // Rows are deleted by URL alone, so every row whose mUrl equals the entry's URL goes,
        // whatever its title; a null URL binds NULL, and mUrl = NULL is never true in SQL, so
        // nothing is deleted.
        this.__deletionAdapterOfUrlEntry = new EntityDeletionOrUpdateAdapter<UrlEntry>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `BrowserHistoryModel` WHERE `mUrl` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UrlEntry value) {
                if (value.mUrl == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.mUrl);
                }
            }
        };
    }

    @Override
    public void insert(final UrlEntry url) {
        // Checks that no suspending transaction is open before opening this one.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfUrlEntry.insert(url);
            // Reached only if the insert did not throw; endTransaction in finally then commits, or
            // rolls back when this line was skipped.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void delete(final UrlEntry url) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handle returns the number of deleted rows, which is dropped here; deleting an absent
            // URL is not an error.
            this.__deletionAdapterOfUrlEntry.handle(url);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<UrlEntry> getAll() {
        final String _sql = "SELECT * FROM BrowserHistoryModel";
        // acquire takes a query object from Room's shared pool, sized for 0 arguments; it must be
        // released once, after the cursor is closed, as the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        // The cursor is used in place, not copied, and has no cancellation signal.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Columns are found by name, so their order in SELECT * does not matter; a missing
            // column throws IllegalArgumentException before any row is read.
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mUrl");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "mName");
            // Presized to the row count; an empty table yields an empty list, never null.
            final List<UrlEntry> _result = new ArrayList<UrlEntry>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final  String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfTitle);
                }
                final UrlEntry _item = new UrlEntry(_tmpUrl,_tmpName);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public  UrlEntry findByUrl(final String url) {
        final String _sql = "SELECT * FROM BrowserHistoryModel WHERE mUrl = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null url binds NULL; since mUrl = NULL never matches, the method then returns null.
        if (url == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, url);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mUrl");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "mName");
            final UrlEntry _result;
            // Only the first matching row is used and the rest are ignored; with no match the
            // result is null.
            if (_cursor.moveToFirst()) {
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfUrl);
                }
                final String _tmpName1;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName1 = null;
                } else {
                    _tmpName1 = _cursor.getString(_cursorIndexOfName);
                }
                _result = new UrlEntry(_tmpName, _tmpName1);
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
