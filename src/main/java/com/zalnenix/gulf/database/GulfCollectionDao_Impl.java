/*
 * Room DAO for the favourites table. The three suspending writes each run a write transaction
 * through CoroutinesRoom.execute: insertAll uses the INSERT OR ABORT adapter, insertCollectionData
 * the INSERT OR REPLACE one, and deleteCollectionData deletes by id. allData maps every row to an
 * entity inside a Flow that watches gulf_local_collection_data, the table all three writes change.
 */
package com.zalnenix.gulf.database;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalnenix.gulf.data.GulfCollectionDaoData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * What Room's annotation processor generates for {@link GulfCollectionDao} (the favourites table).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GulfCollectionDao_Impl implements GulfCollectionDao {
  // The database every statement and transaction of this DAO goes through.
  private final RoomDatabase __db;

  // ABORT variant, used by insertAll: a row whose nonzero id already exists makes the insert
  // throw, and the whole batch rolls back.
  private final EntityInsertionAdapter<GulfCollectionDaoData> __insertionAdapterOfGulfCollectionDaoData;

  // REPLACE variant, used by insertCollectionData: a row with an existing id overwrites the stored
  // one.
  private final EntityInsertionAdapter<GulfCollectionDaoData> __insertionAdapterOfGulfCollectionDaoData_1;

  // Matches on the primary key alone; the other fields of the passed entity play no part.
  private final EntityDeletionOrUpdateAdapter<GulfCollectionDaoData> __deletionAdapterOfGulfCollectionDaoData;

  public GulfCollectionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Both insert adapters share one class and differ only in the conflict verb.
    this.__insertionAdapterOfGulfCollectionDaoData = new InsertionAdapter(__db, "INSERT OR ABORT");
    this.__insertionAdapterOfGulfCollectionDaoData_1 = new InsertionAdapter(__db, "INSERT OR REPLACE");
    this.__deletionAdapterOfGulfCollectionDaoData = new EntityDeletionOrUpdateAdapter<GulfCollectionDaoData>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `gulf_local_collection_data` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GulfCollectionDaoData value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  // One insert statement into the favourites table, with its conflict verb fixed at construction.
  private static final class InsertionAdapter extends EntityInsertionAdapter<GulfCollectionDaoData> {
    private final String verb;

    InsertionAdapter(RoomDatabase database, String verb) {
      super(database);
      this.verb = verb;
    }

    @Override
    public String createQuery() {
      // nullif(?, 0) turns id 0 into NULL, so SQLite assigns the next autoincrement key; any other
      // id is inserted as given. E.g. a new favourite with id 0 gets a fresh key, while one read
      // back with id 5 keeps 5.
      return verb + " INTO `gulf_local_collection_data` (`title`,`url`,`canDeleteByUser`,`resourceForDefault`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, GulfCollectionDaoData value) {
      stmt.bindString(1, value.getTitle());
      stmt.bindString(2, value.getUrl());
      // Booleans are stored as 1 or 0; allData reads any nonzero value back as true.
      stmt.bindLong(3, value.getCanDeleteByUser() ? 1 : 0);
      stmt.bindString(4, value.getResourceForDefault());
      stmt.bindLong(5, value.getId());
    }
  }

  @Override
  public Object insertAll(final List<GulfCollectionDaoData> datas, final Continuation<? super Unit> continuation) {
    // The true argument tells Room this work is a write transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // setTransactionSuccessful runs only if every insert returns; on an exception the
          // finally ends the transaction unmarked and none of the list is kept.
          __insertionAdapterOfGulfCollectionDaoData.insert(datas);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertCollectionData(final GulfCollectionDaoData data, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // With REPLACE a duplicate id does not throw, so this call succeeds for new and existing
          // favourites alike.
          __insertionAdapterOfGulfCollectionDaoData_1.insert(data);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteCollectionData(final GulfCollectionDaoData datas, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Deletes the one row with the entity's id; an id that no row has deletes nothing and
          // raises no error.
          __deletionAdapterOfGulfCollectionDaoData.handle(datas);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Room's invalidation tracker runs the query again after each change of the table, so the Flow
  // emits the whole list anew (the seed, an add, a delete).
  @Override
  public Flow<List<GulfCollectionDaoData>> allData() {
    // No bind arguments, so the statement is acquired once and reused on each rerun of the flow.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM gulf_local_collection_data", 0);
    // false reads outside a transaction; the table array names what the flow observes for changes.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"gulf_local_collection_data"}, new Callable<List<GulfCollectionDaoData>>() {
      @Override
      public List<GulfCollectionDaoData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by name on each run, so the table's column order does not
          // matter.
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfCanDeleteByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "canDeleteByUser");
          final int _cursorIndexOfResourceForDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceForDefault");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // Sized from the row count; an empty table gives an empty list, not null.
          final List<GulfCollectionDaoData> _result = new ArrayList<GulfCollectionDaoData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final GulfCollectionDaoData _item = new GulfCollectionDaoData(_cursor.getString(_cursorIndexOfTitle),
                _cursor.getString(_cursorIndexOfUrl), _cursor.getInt(_cursorIndexOfCanDeleteByUser) != 0,
                _cursor.getString(_cursorIndexOfResourceForDefault));
            // id is not a constructor argument, so it is set after the four stored fields.
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement serves every rerun of the flow, so it is released only when the callable
        // itself is collected, not after each query.
        _statement.release();
      }
    });
  }
}
