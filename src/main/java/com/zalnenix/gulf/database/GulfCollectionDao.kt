/*
 * Room DAO for the collection table: the full list is read as a Flow, and writes are suspend
 * functions run from a coroutine.
 */
package com.zalnenix.gulf.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zalnenix.gulf.data.GulfCollectionDaoData
import kotlinx.coroutines.flow.Flow

@Dao
interface GulfCollectionDao {

    /**
     * The Flow emits again each time Room sees this table change, so collectors get fresh lists
     * without querying again.
     */
    @Query("SELECT * FROM gulf_local_collection_data")
    fun allData(): Flow<List<GulfCollectionDaoData>>

    @Insert
    suspend fun insertAll(datas: List<GulfCollectionDaoData>)

    @Delete
    suspend fun deleteCollectionData(datas: GulfCollectionDaoData)

    /**
     * REPLACE overwrites a row with the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCollectionData(data: GulfCollectionDaoData)
}
