/*
 * Room's database class for version 2. createOpenHelper builds a RoomOpenHelper whose delegate
 * creates and drops the two tables and runs the builder's callbacks on create, open and
 * destructive migration. Both tables are registered with the invalidation tracker, so a write
 * through either DAO reaches observers. Each DAO getter builds its implementation once, under a
 * lock, and returns it after. clearAllTables empties both tables in one transaction, then
 * checkpoints and vacuums the file.
 */
package com.zalnenix.gulf.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

/**
 * What Room's annotation processor generates for {@link GulfRecordRoomDatabase} (the processor does
 * not run in this build): the schema of version 2 and the two DAOs.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GulfRecordRoomDatabase_Impl extends GulfRecordRoomDatabase {
  // volatile so the unlocked first check in gulfRecordDao sees a fully built instance made by
  // another thread.
  private volatile GulfRecordDao _gulfRecordDao;

  private volatile GulfCollectionDao _gulfCollectionDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 2 is the schema version this helper opens and creates.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // AUTOINCREMENT keeps keys of deleted rows from being reused, which the DAOs' nullif(?, 0)
        // inserts depend on for new ids.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `gulf_local_record_data` (`title` TEXT NOT NULL, `url` TEXT NOT NULL, `timeStamp` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `gulf_local_collection_data` (`title` TEXT NOT NULL, `url` TEXT NOT NULL, `canDeleteByUser` INTEGER NOT NULL, `resourceForDefault` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash in row 42 of the master table, the same hash passed to the
        // helper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6a4f0f1cd3c7e0a0b9b1c2d7e8f90a12')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops both tables, then tells each builder callback of the destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `gulf_local_record_data`");
        _db.execSQL("DROP TABLE IF EXISTS `gulf_local_collection_data`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs the builder's callbacks, the seed of the default favourites among them.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set up before the builder's callbacks run.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6a4f0f1cd3c7e0a0b9b1c2d7e8f90a12", "0d6e3c1f2b4a59687a8b9c0d1e2f3a4b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  // Observed by the favourites Flow: every write to these tables makes it query again.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The two empty maps mean no shadow or view tables; the trailing names are the tables
    // observers can watch.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0),
        "gulf_local_record_data", "gulf_local_collection_data");
  }

  @Override
  public void clearAllTables() {
    // Clearing rewrites the file, so this refuses to run on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `gulf_local_record_data`");
      _db.execSQL("DELETE FROM `gulf_local_collection_data`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction even on failure; a full checkpoint moves the write-ahead log
      // into the main file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer one is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public GulfRecordDao gulfRecordDao() {
    // Fast path without the lock; once set, the field is returned as is.
    if (_gulfRecordDao != null) {
      return _gulfRecordDao;
    }
    synchronized (this) {
      // The second check inside the lock stops two threads that both missed the fast path from
      // each building a DAO.
      if (_gulfRecordDao == null) {
        _gulfRecordDao = new GulfRecordDao_Impl(this);
      }
      return _gulfRecordDao;
    }
  }

  @Override
  public GulfCollectionDao gulfCollectionDao() {
    // Same lazy, once-only construction as gulfRecordDao.
    if (_gulfCollectionDao != null) {
      return _gulfCollectionDao;
    }
    synchronized (this) {
      if (_gulfCollectionDao == null) {
        _gulfCollectionDao = new GulfCollectionDao_Impl(this);
      }
      return _gulfCollectionDao;
    }
  }
}
