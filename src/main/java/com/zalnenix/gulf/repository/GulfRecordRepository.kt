/*
 * Stores and lists visited pages, running all DAO work on Dispatchers.IO. Insert replaces today's
 * same-title records with one stamped now. The query walks records from the last 30 days in DAO
 * order and compares each with its predecessor to flag and label the first record of each day.
 */
package com.zalnenix.gulf.repository

import com.zalnenix.gulf.data.GulfRecodingData
import com.zalnenix.gulf.data.GulfRecordingDaoData
import com.zalnenix.gulf.database.GulfRecordDao
import com.zalnenix.gulf.utils.TimeUtils

import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GulfRecordRepository(private val gulfRecordDao: GulfRecordDao) {

   /**
    * 30 days in milliseconds: 2,592,000,000.
    */
   private val TIME_INTERVAL = 30 * 24 * 60 * 60 * 1000L

    //增
    suspend fun insert(
        url: String,
        title: String
    ) {
        return withContext(Dispatchers.IO) {
            val timeInterval = TimeUtils().getTodayStartAndEndTime()
            val sameTitleRecords = gulfRecordDao.getDataByTitle(title)
            sameTitleRecords.forEach {
                // Only records stamped after today's start are removed; earlier days keep their
                // entries.
                if (it.timeStamp - timeInterval.startTime > 0) {
                    gulfRecordDao.deleteGulfRecordData(it)
                }
            }
            gulfRecordDao.insertGulfRecordData(
                GulfRecordingDaoData(
                    title, url, System.currentTimeMillis()
                )
            )
        }
    }

    //查
    suspend fun getGulfRecordingDataByTimeInterval(): List<GulfRecodingData> {
        val lastGulfRecordingData = mutableListOf<GulfRecodingData>()
        withContext(Dispatchers.IO) {
            val timeInterval = TimeUtils().getTodayStartAndEndTime()
            var last: GulfRecordingDaoData? = null
            gulfRecordDao.getLastDataByTimeInterval(
                timeInterval.endTime - TIME_INTERVAL,
                System.currentTimeMillis()
            )
                .forEach {
                    // The first item has no predecessor, so 0 is passed and it always gets a day
                    // label.
                    val lastTimeStart = last?.timeStamp ?: 0L
                    val timeStart = getTimeStartByTimeStamp(it.timeStamp, lastTimeStart)
                    //寻找不同日期的第一次数据
                    lastGulfRecordingData.add(
                        GulfRecodingData(
                            it,
                            timeStart.isTheFirstTimeForOneDay,
                            timeStart.timeFormat
                        )
                    )
                    last = it
                }
        }
        return lastGulfRecordingData
    }

    suspend fun deleteAllData() {
        withContext(Dispatchers.IO) {
            gulfRecordDao.deleteAllData()
        }

    }

    suspend fun deleteData(data: GulfRecordingDaoData) {
        withContext(Dispatchers.IO) {
            gulfRecordDao.deleteGulfRecordData(data)
        }
    }

    private fun getTimeStartByTimeStamp(timeStamp: Long, lastTimeStamp: Long): TimeDataByTitle {
        val DATE_FORMAT = "MMM dd,yyyy"
        val simpleDateFormat = SimpleDateFormat(DATE_FORMAT, Locale.US)
        val format: String = simpleDateFormat.format(timeStamp)
        // Formatting then parsing the day-only pattern truncates to local midnight; Locale.US
        // keeps month names in English.
        val timeStart = simpleDateFormat.parse(format).time
        // Flags a new day when the previous record lies more than a day plus 1 ms past this
        // record's midnight. For example, with this record at 10:00 and the previous at 09:00 the
        // next day, the gap is 33 h, so it is flagged; with the previous at 15:00 the same day,
        // the gap is 15 h, so it is not.
        if (!(((lastTimeStamp - timeStart - 24 * 60 * 60 * 1000 - 1L) > 0) && ((timeStamp - timeStart) > 0))) {
            if (lastTimeStamp != 0L) {
                return TimeDataByTitle(false, null)
            }
        }
        return TimeDataByTitle(true, format)
    }

    /**
     * timeFormat is null exactly when the flag is false.
     */
    data class TimeDataByTitle(val isTheFirstTimeForOneDay: Boolean, val timeFormat: String?)

}
