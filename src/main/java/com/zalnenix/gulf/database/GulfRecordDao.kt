/*
 * Room DAO for recorded entries: insert, title lookup, time-range query and deletes, each a
 * suspend function.
 */
package com.zalnenix.gulf.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.zalnenix.gulf.data.GulfRecordingDaoData

@Dao
interface GulfRecordDao {

    @Insert
    suspend fun insertGulfRecordData(data: GulfRecordingDaoData)

    /**
     * LIKE matches a pattern, so callers must add their own % wildcards; without them, only whole
     * titles match.
     */
    @Query("SELECT * FROM gulf_local_record_data WHERE title Like :title")
    suspend fun getDataByTitle(title: String): List<GulfRecordingDaoData>

    /**
     * Both bounds are inclusive and rows come back newest first, so index 0 is the latest entry in
     * the window.
     */
    @Query("SELECT * FROM gulf_local_record_data WHERE timestamp >= :startTime AND timestamp <= :endTime ORDER BY timestamp DESC")
    suspend fun getLastDataByTimeInterval(startTime: Long,endTime: Long): List<GulfRecordingDaoData>

    @Query("DELETE FROM gulf_local_record_data")
    suspend fun deleteAllData()

    @Delete
    suspend fun deleteGulfRecordData(data: GulfRecordingDaoData)

}
