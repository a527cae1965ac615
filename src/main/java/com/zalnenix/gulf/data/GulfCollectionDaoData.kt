package com.zalnenix.gulf.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "gulf_local_collection_data")
data class GulfCollectionDaoData(
    val title: String,val url: String,
    val canDeleteByUser:Boolean=true,
    //if want to use default resource, set the resource name
    val resourceForDefault:String="",) {
    /**
     * Left at 0 so Room assigns the id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
