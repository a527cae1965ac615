package com.zalnenix.gulf.utils

import java.util.TimeZone

class TimeUtils {
    data class TodayTime(val startTime: Long, val endTime: Long)

    fun getTodayStartAndEndTime(): TodayTime {
        val nowTimeStamp = System.currentTimeMillis()
        /**
         * The offset is in milliseconds and includes any daylight-saving shift in force now.
         */
        val offsetMillis = TimeZone.getDefault().getOffset(nowTimeStamp)
        // Start of the local day, expressed in UTC milliseconds
        val timeZero = ((nowTimeStamp + offsetMillis) / 86400000) * 86400000 - offsetMillis
        /**
         * The end is inclusive: the day's last millisecond, start plus 86399999.
         */
        return TodayTime(timeZero, timeZero + 86400000 - 1)
    }

}
