/*
 * Persists DownloadObject records in the DownloadObject table through Room. insert and delete each
 * run one prepared statement inside a transaction, while getAll and findByUrl run pooled SELECT
 * queries and rebuild DownloadObject instances from the cursor. Both readers resolve all thirteen
 * column indexes by name up front. They convert each text column with a null check and turn
 * integer columns back into booleans with a nonzero test. They pass eleven values to the
 * DownloadObject constructor and then set downloadId and unusedFlag on the new object directly.
 * The insert adapter writes all thirteen columns, id included, and the delete adapter matches on
 * id alone.
 */
package app.download;

import android.database.Cursor;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.example.savefromNew.common.db.downloads.DownloadObject;

import java.util.ArrayList;
import java.util.List;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class DownloadObjectDaoImpl implements DownloadDao {
    public final RoomDatabase __db;

    /**
     * Built once in the constructor and reused by every insert call.
     */
    public final EntityInsertionAdapter<DownloadObject> __insertionAdapterOfDownloadObject;

    public final EntityDeletionOrUpdateAdapter<DownloadObject> __deletionAdapterOfDownloadObject;

    public DownloadObjectDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Slot numbers follow the column list in createQuery, 1 to 13; text fields become SQL NULL
        // when null, and booleans are stored as 1 or 0.
        this.__insertionAdapterOfDownloadObject = new EntityInsertionAdapter<DownloadObject>(__db) {
            @Override
            public String createQuery() {
                // id is written from downloadId like every other column, so the object's own id is
                // stored as given rather than chosen by the database; if it collides with a unique
                // constraint, OR ABORT makes insert throw.
                return "INSERT OR ABORT INTO `DownloadObject` (`id`,`url`,`parentUrl`,`name`,`subname`,`mp3`,`noAudio`,`title`,`image`,`filesize`,`duration`,`isCanceled`,`isDeleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DownloadObject value) {
                stmt.bindLong(1, value.downloadId);
                if (value.sourceUrl == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.sourceUrl);
                }
                if (value.pageUrl == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.pageUrl);
                }
                if (value.extraInfo == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.extraInfo);
                }
                if (value.quality == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.quality);
                }
                // audioOnly goes to the mp3 column as 1 or 0, so true is stored as 1 and false as
                // 0.
                final int _tmp = value.audioOnly ? 1 : 0;
                stmt.bindLong(6, _tmp);
                final int _tmp_1 = value.isStreaming ? 1 : 0;
                stmt.bindLong(7, _tmp_1);
                if (value.fileName == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.fileName);
                }
                if (value.title == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.title);
                }
                // fileSize is bound as a 64-bit integer and read back with getLong, so large sizes
                // keep their value.
                stmt.bindLong(10, value.fileSize);
                if (value.extension == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.extension);
                }
                // isDirectLink is stored in the isCanceled column, whose value the readers pass as
                // the last constructor argument.
                final int _tmpisCanceled = value.isDirectLink ? 1 : 0;
                stmt.bindLong(12, _tmpisCanceled);
                // unusedFlag is stored in the isDeleted column; the readers restore it by
                // assigning the field after construction, not through the constructor.
                final int _tmpisDeleted = value.unusedFlag ? 1 : 0;
                stmt.bindLong(13, _tmpisDeleted);
            }
        };
        this.__deletionAdapterOfDownloadObject = new EntityDeletionOrUpdateAdapter<DownloadObject>(__db) {
            @Override
            public String createQuery() {
                // Deletion matches id only, so the other fields of the passed object play no part;
                // an id with no row deletes nothing and raises no error.
                return "DELETE FROM `DownloadObject` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DownloadObject value) {
                stmt.bindLong(1, value.downloadId);
            }
        };
    }

    @Override
    public void insert(final DownloadObject item) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // A throw here skips setTransactionSuccessful, so endTransaction in finally rolls the
            // transaction back.
            this.__insertionAdapterOfDownloadObject.insert(item);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void delete(final DownloadObject item) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The deleted-row count returned by handle is ignored.
            this.__deletionAdapterOfDownloadObject.handle(item);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<DownloadObject> getAll() {
        // SQLite table names are not case sensitive, so downloadObject names the same table the
        // adapters write to.
        final String _sql = "SELECT * FROM downloadObject";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        // The cursor is used in place, not copied, and cannot be cancelled.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Every index is resolved by name once per query, before the loop; a column absent
            // from the result throws IllegalArgumentException before any row is read.
            final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfPageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "parentUrl");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfExtraInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "subname");
            final int _cursorIndexOfAudioOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "mp3");
            final int _cursorIndexOfIsStreaming = CursorUtil.getColumnIndexOrThrow(_cursor, "noAudio");
            final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfIsDirectLink = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
            final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "filesize");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int isCanceled = CursorUtil.getColumnIndexOrThrow(_cursor, "isCanceled");
            final int isDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
            // Presized to the row count; an empty table gives an empty list, never null.
            final List<DownloadObject> _result = new ArrayList<DownloadObject>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final String _tmpSourceUrl;
                if (_cursor.isNull(_cursorIndexOfSourceUrl)) {
                    _tmpSourceUrl = null;
                } else {
                    _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
                }
                final String _tmpPageUrl;
                if (_cursor.isNull(_cursorIndexOfPageUrl)) {
                    _tmpPageUrl = null;
                } else {
                    _tmpPageUrl = _cursor.getString(_cursorIndexOfPageUrl);
                }
                final String _tmpFileName;
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _tmpFileName = null;
                } else {
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                }
                final String _tmpExtraInfo;
                if (_cursor.isNull(_cursorIndexOfExtraInfo)) {
                    _tmpExtraInfo = null;
                } else {
                    _tmpExtraInfo = _cursor.getString(_cursorIndexOfExtraInfo);
                }
                // Booleans come back from integer columns: 0 maps to false and any other value,
                // such as 1 or 2, maps to true.
                final boolean _tmpAudioOnly;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAudioOnly);
                _tmpAudioOnly = (_tmp != 0);
                final boolean _tmpIsStreaming;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsStreaming);
                _tmpIsStreaming = (_tmp_1 != 0);
                final String _tmpExtension;
                if (_cursor.isNull(_cursorIndexOfExtension)) {
                    _tmpExtension = null;
                } else {
                    _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
                }
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfIsDirectLink)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfIsDirectLink);
                }
                final long _tmpFileSize1;
                // filesize has no null check, unlike the text columns, because it fills a
                // primitive long.
                _tmpFileSize1 = _cursor.getLong(_cursorIndexOfFileSize);
                final String _tmpDuration;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpDuration = null;
                } else {
                    _tmpDuration = _cursor.getString(_cursorIndexOfTitle);
                }
                final boolean _tmpDuration1;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(isCanceled);
                _tmpDuration1 = (_tmp_2 != 0);
                // Eleven values go through the constructor; id and isDeleted are not among them
                // and are set on the object afterwards.
                final DownloadObject _item = new DownloadObject(_tmpSourceUrl, _tmpPageUrl, _tmpFileName,_tmpExtraInfo, _tmpIsStreaming, _tmpAudioOnly, _tmpExtension, _tmpTitle, _tmpFileSize1,_tmpDuration, _tmpDuration1);
                // downloadId is assigned after construction, so any value the constructor gives it
                // is replaced by the stored id.
                _item.downloadId = _cursor.getInt(_cursorIndexOfDownloadId);
                final boolean _tmpIsDeleted;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(isDeleted);
                _tmpIsDeleted = (_tmp_3 != 0);
                // unusedFlag is likewise restored last, from the isDeleted column.
                _item.unusedFlag = _tmpIsDeleted;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public  DownloadObject findByUrl(final String url) {
        // The argument is compared with the title column; a null argument binds NULL, which
        // matches no row, so the method then returns null.
        final String _sql = "SELECT * FROM downloadObject WHERE title = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (url == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, url);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Indexes are resolved exactly as in getAll, so a change to the table's columns has to
            // be made in both readers.
            final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfPageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "parentUrl");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfExtraInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "subname");
            final int _cursorIndexOfAudioOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "mp3");
            final int _cursorIndexOfIsStreaming = CursorUtil.getColumnIndexOrThrow(_cursor, "noAudio");
            final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfIsDirectLink = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
            final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "filesize");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int isCanceled = CursorUtil.getColumnIndexOrThrow(_cursor, "isCanceled");
            final int isDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
            final DownloadObject _result;
            // Only the first matching row is built and further matches are ignored; with no match
            // the result is null.
            if (_cursor.moveToFirst()) {
                final String _tmpSourceUrl;
                if (_cursor.isNull(_cursorIndexOfSourceUrl)) {
                    _tmpSourceUrl = null;
                } else {
                    _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
                }
                final String _tmpPageUrl;
                if (_cursor.isNull(_cursorIndexOfPageUrl)) {
                    _tmpPageUrl = null;
                } else {
                    _tmpPageUrl = _cursor.getString(_cursorIndexOfPageUrl);
                }
                final String _tmpFileName;
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _tmpFileName = null;
                } else {
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                }
                final String _tmpExtraInfo;
                if (_cursor.isNull(_cursorIndexOfExtraInfo)) {
                    _tmpExtraInfo = null;
                } else {
                    _tmpExtraInfo = _cursor.getString(_cursorIndexOfExtraInfo);
                }
                final boolean _tmpAudioOnly;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAudioOnly);
                _tmpAudioOnly = (_tmp != 0);
                final boolean _tmpIsStreaming;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsStreaming);
                _tmpIsStreaming = (_tmp_1 != 0);
                final String _tmpExtension;
                if (_cursor.isNull(_cursorIndexOfExtension)) {
                    _tmpExtension = null;
                } else {
                    _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
                }
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfIsDirectLink)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfIsDirectLink);
                }
                final long _tmpFileSize1;
                _tmpFileSize1 = _cursor.getLong(_cursorIndexOfFileSize);
                final String _tmpDuration;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpDuration = null;
                } else {
                    _tmpDuration = _cursor.getString(_cursorIndexOfTitle);
                }
                final boolean _tmpDuration1;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(isCanceled);
                _tmpDuration1 = (_tmp_2 != 0);
                // Built from the same eleven values, in the same order, as the objects in getAll.
                _result = new DownloadObject( _tmpSourceUrl, _tmpPageUrl, _tmpFileName, _tmpExtraInfo, _tmpIsStreaming, _tmpAudioOnly, _tmpExtension, _tmpTitle, _tmpFileSize1, _tmpDuration, _tmpDuration1);
                // id and then isDeleted are set on the object directly, as in getAll.
                _result.downloadId = _cursor.getInt(_cursorIndexOfDownloadId);
                final boolean _tmpIsDeleted;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(isDeleted);
                _tmpIsDeleted = (_tmp_3 != 0);
                _result.unusedFlag = _tmpIsDeleted;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

}
