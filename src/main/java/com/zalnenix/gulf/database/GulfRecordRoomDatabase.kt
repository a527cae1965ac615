/*
 * Process-wide Room database holding the record and collection tables, reached only through
 * getInstance. The first call builds it and later calls return the same object. When the database
 * file is first created, a one-off background job is queued to fill the collection table from a
 * bundled JSON file.
 */
package com.zalnenix.gulf.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.zalnenix.gulf.data.GulfCollectionDaoData
import com.zalnenix.gulf.data.GulfRecordingDaoData
import com.zalnenix.gulf.works.SeedDatabaseWorker

@Database(entities = [GulfRecordingDaoData::class, GulfCollectionDaoData::class], version = 2, exportSchema = false)
abstract class GulfRecordRoomDatabase : RoomDatabase() {

    abstract fun gulfRecordDao(): GulfRecordDao
    abstract fun gulfCollectionDao(): GulfCollectionDao

    companion object {

        /**
         * Volatile, so a thread reading outside the lock sees an instance published by another
         * thread.
         */
        @Volatile
        private var instance: GulfRecordRoomDatabase? = null
        fun getInstance(context: Context): GulfRecordRoomDatabase {
            return instance ?: synchronized(this) {
                // Checked again inside the lock so two threads racing past the first check build
                // only one database; the context from that first call is the one kept.
                instance ?: buildDatabase(context).also{ instance = it}
            }
        }

        private fun buildDatabase(context: Context): GulfRecordRoomDatabase {
            return Room.databaseBuilder(context, GulfRecordRoomDatabase::class.java, "gulf_database")
                .addCallback(object : Callback() {
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        super.onCreate(db)
                        // Seed the default collection data once the database is first created
                        val request = OneTimeWorkRequestBuilder<SeedDatabaseWorker>()
                            .setInputData(
                                workDataOf(
                                    SeedDatabaseWorker.COLLECTION_DATA_FILENAME to "collection_default_data.json"
                                )
                            )
                            .build()
                        // The job is enqueued, not run inline, so seeding finishes after onCreate
                        // returns, and early readers may see an empty collection table.
                        WorkManager.getInstance(context).enqueue(request)
                    }
                })
                .build()
        }
    }
}
