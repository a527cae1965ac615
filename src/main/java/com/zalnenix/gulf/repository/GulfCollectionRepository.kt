package com.zalnenix.gulf.repository

import com.zalnenix.gulf.data.GulfCollectionDaoData
import com.zalnenix.gulf.database.GulfCollectionDao

class GulfCollectionRepository(private val gulfCollectionDao: GulfCollectionDao) {

    /**
     * Convenience overload that builds the entity; isMultiLinks defaults to true when callers omit
     * it.
     */
    suspend fun insert(title: String, url: String, isMultiLinks: Boolean = true) {
        insert(GulfCollectionDaoData(title, url, isMultiLinks))
    }

    //增
    suspend fun insert(gulfDaoData: GulfCollectionDaoData) {
        gulfCollectionDao.insertGulfRecordData(gulfDaoData)
    }

    suspend fun delete(gulfDaoData: GulfCollectionDaoData) {
        gulfCollectionDao.deleteCollectionData(gulfDaoData)
    }

    /**
     * Not suspending; returns whatever the DAO's allData() yields, without switching dispatcher.
     */
    fun gulfCollectionData() = gulfCollectionDao.allData()

}
