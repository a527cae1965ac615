/*
 * Forwards add, remove and read requests for saved title/url entries straight to the collection
 * DAO, with no dispatcher switch or extra logic here.
 */
package com.zalnenix.gulf.repository

import com.zalnenix.gulf.data.GulfCollectionDaoData
import com.zalnenix.gulf.database.GulfCollectionDao

class GulfCollectionRepository(private val gulfCollectionDao: GulfCollectionDao) {

    /**
     * Convenience overload that builds the entity; canDeleteByUser defaults to true when callers
     * omit it.
     */
    suspend fun insert(title: String, url: String, canDeleteByUser: Boolean = true) {
        // Delegates to the entity overload so both insert paths share one DAO call.
        insert(GulfCollectionDaoData(title, url, canDeleteByUser))
    }

    //增
    suspend fun insert(gulfDaoData: GulfCollectionDaoData) {
        gulfCollectionDao.insertCollectionData(gulfDaoData)
    }

    suspend fun delete(gulfDaoData: GulfCollectionDaoData) {
        gulfCollectionDao.deleteCollectionData(gulfDaoData)
    }

    /**
     * Returns the DAO's allData result unchanged.
     */
    fun gulfCollectionData() = gulfCollectionDao.allData()

}
