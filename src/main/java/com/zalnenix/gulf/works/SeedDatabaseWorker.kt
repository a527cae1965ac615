/*
 * Background work that seeds the Room database from a JSON asset named in the work input. Gson
 * parses the asset into a list of collection records, and the DAO inserts them on the IO
 * dispatcher.
 */
package com.zalnenix.gulf.works

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.zalnenix.gulf.database.GulfRecordRoomDatabase
import com.zalnenix.gulf.data.GulfCollectionDaoData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SeedDatabaseWorker(
        context: Context,
        workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // If no file name is in the input data, the work fails without retrying.
        val filename = inputData.getString(COLLECTION_DATA_FILENAME)
            ?: return@withContext Result.failure()

        try {
            applicationContext.assets.open(filename).use { inputStream ->
                JsonReader(inputStream.reader()).use { jsonReader ->
                    val type = object : TypeToken<List<GulfCollectionDaoData>>() {}.type
                    // The TypeToken keeps the List element type that erasure would drop, so Gson
                    // builds GulfCollectionDaoData objects.
                    val parsedData: List<GulfCollectionDaoData> = Gson().fromJson(jsonReader, type)

                    val collectionDao =
                        GulfRecordRoomDatabase.getInstance(applicationContext).gulfCollectionDao()
                    collectionDao.insertAll(parsedData)

                    Result.success()
                }
            }
        } catch (exception: Exception) {
            // A missing asset, malformed JSON or a failed insert all end as failure instead of
            // crashing.
            Result.failure()
        }
    }

    companion object {
        const val COLLECTION_DATA_FILENAME = "COLLECTION_DATA_FILENAME"
    }
}
