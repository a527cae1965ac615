/*
 * Room entity for gulf_local_record_data. An id of 0 lets Room auto-generate the key on insert.
 */
package com.zalnenix.gulf.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "gulf_local_record_data")
data class GulfRecordingDaoData(val title: String, val url: String, val timeStamp: Long){
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
