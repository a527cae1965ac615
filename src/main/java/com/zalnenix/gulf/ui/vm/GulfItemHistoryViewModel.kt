/*
 * Wraps one recording entry for a history row, exposing its title, url, day heading and whether
 * its timestamp falls today.
 */
package com.zalnenix.gulf.ui.vm

import com.zalnenix.gulf.data.GulfRecodingData
import com.zalnenix.gulf.utils.TimeUtils

class GulfItemHistoryViewModel(recodingData: GulfRecodingData) {

    /**
     * Throws IllegalStateException at construction when the title is null; the url below is
     * checked the same way.
     */
    val gulfHistoryTitle = checkNotNull(recodingData.data.title)

    val gulfHistoryUrl = checkNotNull(recodingData.data.url)

    val timeTitle = recodingData.timeForTitle

    val isShowTitle = recodingData.isTheDayFirstTime

    private val timeStamp = recodingData.data.timeStamp

    fun isTodayTime() : Boolean = timeStamp - TimeUtils().getTodayStartAndEndTime().startTime > 0
}
