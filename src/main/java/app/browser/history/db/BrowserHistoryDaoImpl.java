package app.browser.history.db;

import android.database.Cursor;
import android.support.v4.media.session.MediaSessionCompat;

import java.util.ArrayList;
import java.util.List;

import t.x.i;
import t.x.j;
import t.x.o;
import t.x.q_2;
import t.z.a.f;

/**
 * Room-style DAO for the BrowserHistoryModel table, keyed by mUrl for lookup and delete.
 */
public final class BrowserHistoryDaoImpl implements UrlDao {
    public final o __db;

    public final j<UrlEntry> __insertionAdapterOfUrlEntry;

    public final i<UrlEntry> __deletionAdapterOfUrlEntry;

    public BrowserHistoryDaoImpl(o __db) {
        this.__db = __db;
        this.__insertionAdapterOfUrlEntry = new j<UrlEntry>(__db) {
            @Override
            public String c() {
                // OR ABORT makes a duplicate key fail the statement, so insert throws rather than
                // replacing an existing entry.
                return "INSERT OR ABORT INTO `BrowserHistoryModel` (`mUrl`,`mName`) VALUES (?,?)";
            }

            @Override
            public void e(
                    f stmt, UrlEntry value) {
                // Null fields are bound as SQL NULL, because bindString does not accept null.
                if (value.url == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.url);
                }
                if (value.title == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.title);
                }
            }
        };
        this.__deletionAdapterOfUrlEntry = new i<UrlEntry>(__db) {
            @Override
            public String c() {
                // Deletes every row with this URL; entries are matched by url alone, not by title.
                return "DELETE FROM `BrowserHistoryModel` WHERE `mUrl` = ?";
            }

            @Override
            public void e(f stmt,
                                               UrlEntry value) {
                if (value.url == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.url);
                }
            }
        };
    }

    @Override
    public void insert(final UrlEntry url) {
        // Checks that the call is not on the main thread before opening the transaction.
        this.__db.b();
        this.__db.c();
        try {
            this.__insertionAdapterOfUrlEntry.f(url);
            // The transaction commits only if this marker is reached; an exception skips it and
            // the finally block rolls back.
            this.__db.p();
        } finally {
            this.__db.f();
        }
    }

    @Override
    public void delete(final UrlEntry url) {
        this.__db.b();
        this.__db.c();
        try {
            this.__deletionAdapterOfUrlEntry.f(url);
            this.__db.p();
        } finally {
            this.__db.f();
        }
    }

    @Override
    public List<UrlEntry> getAll() {
        final String _sql = "SELECT * FROM BrowserHistoryModel";
        final q_2 _statement = q_2.e(_sql, 0);
        this.__db.b();
        // Cursor and statement are both released in finally, even when reading throws.
        final Cursor _cursor = MediaSessionCompat.D0(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfUrl = MediaSessionCompat.S(_cursor, "mUrl");
            final int _cursorIndexOfTitle = MediaSessionCompat.S(_cursor, "mName");
            // Sized from the row count, so an empty table yields an empty list, never null.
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
            _statement.f();
        }
    }

    @Override
    public  UrlEntry findByUrl(final String url) {
        final String _sql = "SELECT * FROM BrowserHistoryModel WHERE mUrl = ?";
        final q_2 _statement = q_2.e(_sql, 1);
        // Binding NULL makes `mUrl = ?` match nothing, so a null url returns null.
        if (url == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, url);
        }
        this.__db.b();
        final Cursor _cursor = MediaSessionCompat.D0(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfUrl = MediaSessionCompat.S(_cursor, "mUrl");
            final int _cursorIndexOfName = MediaSessionCompat.S(_cursor, "mName");
            final UrlEntry _result;
            // Only the first matching row is used; further duplicates are ignored.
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
            _statement.f();
        }
    }

}
