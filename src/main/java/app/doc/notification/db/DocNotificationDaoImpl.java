package app.doc.notification.db;

import android.database.Cursor;
import android.support.v4.media.session.MediaSessionCompat;

import t.x.j;
import t.x.o;
import t.x.q_2;
import t.z.a.f;

/**
 * Room-style DAO for DocLocalNotification, which stores only file names.
 */
public final class DocNotificationDaoImpl implements FileDao {
    public final o __db;

    public final j<FileEntry> __insertionAdapterOfFile;

    public DocNotificationDaoImpl(o __db) {
        this.__db = __db;
        this.__insertionAdapterOfFile = new j<FileEntry>(__db) {
            @Override
            public String c() {
                // A duplicate file name that violates a constraint throws instead of being
                // overwritten.
                return "INSERT OR ABORT INTO `DocLocalNotification` (`mFileName`) VALUES (?)";
            }

            @Override
            public void e(f stmt, FileEntry value) {
                if (value.fileName == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.fileName);
                }
            }
        };
    }

    @Override
    public void insert(final FileEntry file) {
        // Main-thread check first, then the transaction; it ends in finally whether or not insert
        // succeeded.
        this.__db.b();
        this.__db.c();
        try {
            this.__insertionAdapterOfFile.f(file);
            this.__db.p();
        } finally {
            this.__db.f();
        }
    }


    @Override
    public  FileEntry findByName(final String fileName) {
        final String _sql = "SELECT * FROM DocLocalNotification WHERE mFileName = ?";
        final q_2 _statement = q_2.e(_sql, 1);
        // A null name binds NULL, which never equals anything in SQL, so the result is null.
        if (fileName == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, fileName);
        }
        this.__db.b();
        final Cursor _cursor = MediaSessionCompat.D0(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfFileName = MediaSessionCompat.S(_cursor, "mFileName");
            final FileEntry _result;
            // Returns the first match only, or null when there is none.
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
            _cursor.close();
            _statement.f();
        }
    }

}
