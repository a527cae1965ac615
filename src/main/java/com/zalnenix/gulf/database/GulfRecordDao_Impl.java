/*
 * Room DAO for the browsing-history table. The insert, the single delete and the delete-all each
 * run as a write transaction through CoroutinesRoom.execute. The two lookups bind their arguments
 * and share query, which reads rows outside a transaction with a cancellation signal and returns a
 * plain list once, not a Flow. Each lookup acquires its own statement, and query releases it when
 * the call ends.
 */
package com.zalnenix.gulf.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalnenix.gulf.data.GulfRecordingDaoData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * What Room's annotation processor generates for {@link GulfRecordDao} (the history table).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GulfRecordDao_Impl implements GulfRecordDao {
  private final RoomDatabase __db;

  // INSERT OR ABORT: inserting an entry whose nonzero id already exists makes the call throw and
  // stores nothing.
  private final EntityInsertionAdapter<GulfRecordingDaoData> __insertionAdapterOfGulfRecordingDaoData;

  // Matches on id alone; title, url and timeStamp are ignored.
  private final EntityDeletionOrUpdateAdapter<GulfRecordingDaoData> __deletionAdapterOfGulfRecordingDaoData;

  // Prepared once and lent out by acquire and release, so deleteAllData does not compile the
  // statement on each call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllData;

  public GulfRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGulfRecordingDaoData = new EntityInsertionAdapter<GulfRecordingDaoData>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) makes id 0 NULL, so a new visit with id 0 is stored under the next
        // autoincrement key.
        return "INSERT OR ABORT INTO `gulf_local_record_data` (`title`,`url`,`timeStamp`,`id`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GulfRecordingDaoData value) {
        stmt.bindString(1, value.getTitle());
        stmt.bindString(2, value.getUrl());
        stmt.bindLong(3, value.getTimeStamp());
        stmt.bindLong(4, value.getId());
      }
    };
    this.__deletionAdapterOfGulfRecordingDaoData = new EntityDeletionOrUpdateAdapter<GulfRecordingDaoData>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `gulf_local_record_data` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GulfRecordingDaoData value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM gulf_local_record_data";
      }
    };
  }

  @Override
  public Object insertGulfRecordData(final GulfRecordingDaoData data, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // If insert throws, the finally ends the transaction unmarked and the row is not kept.
          __insertionAdapterOfGulfRecordingDaoData.insert(data);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteGulfRecordData(final GulfRecordingDaoData data, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // A row already gone deletes nothing and is no error.
          __deletionAdapterOfGulfRecordingDaoData.handle(data);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAllData(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquired before the transaction and released in the finally after it ends, so the shared
        // statement goes back even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllData.acquire();
        __db.beginTransaction();
        try {
          // Removes every row; the count of deleted rows is not used.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllData.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getDataByTitle(final String title, final Continuation<? super List<GulfRecordingDaoData>> continuation) {
    // LIKE treats the bound string as a pattern, bound as given, so a substring match needs %
    // added by the caller; SQLite's LIKE ignores ASCII case, so "news" also finds "News".
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM gulf_local_record_data WHERE title Like ?", 1);
    _statement.bindString(1, title);
    return query(_statement, continuation);
  }

  @Override
  public Object getLastDataByTimeInterval(final long startTime, final long endTime, final Continuation<? super List<GulfRecordingDaoData>> continuation) {
    // Both ends are inclusive and the newest comes first: with start 1000 and end 2000, rows
    // stamped 1000 and 2000 are both returned. SQLite column names ignore case, so timestamp here
    // matches the timeStamp column.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM gulf_local_record_data WHERE timestamp >= ? AND timestamp <= ? ORDER BY timestamp DESC", 2);
    _statement.bindLong(1, startTime);
    _statement.bindLong(2, endTime);
    return query(_statement, continuation);
  }

  // Shared by both lookups: false means no transaction, and the signal lets a cancelled coroutine
  // stop the read.
  private Object query(final RoomSQLiteQuery _statement, final Continuation<? super List<GulfRecordingDaoData>> continuation) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<GulfRecordingDaoData>>() {
      @Override
      public List<GulfRecordingDaoData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          // Looked up by the name the table declares, timeStamp.
          final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<GulfRecordingDaoData> _result = new ArrayList<GulfRecordingDaoData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final GulfRecordingDaoData _item = new GulfRecordingDaoData(_cursor.getString(_cursorIndexOfTitle),
                _cursor.getString(_cursorIndexOfUrl), _cursor.getLong(_cursorIndexOfTimeStamp));
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _result.add(_item);
          }
          // Empty list, not null, when no row matches.
          return _result;
        } finally {
          _cursor.close();
          // Released in the finally even on error, so the query object serves exactly one call and
          // must not be used after it.
          _statement.release();
        }
      }
    }, continuation);
  }
}
