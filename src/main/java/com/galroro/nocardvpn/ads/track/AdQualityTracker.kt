/*
 * Writes a log line with the location, sequence and timestamp for each shown or clicked ad, then
 * forwards the same ad data to AdTracker.
 */
package com.galroro.nocardvpn.ads.track

import android.content.Context
import com.galroro.nocardvpn.util.LogUtils

/**
 * Reports of a shown ad and of a click matched to it, with the times VadQualityManager took.
 */
object AdQualityTracker {
    private val TAG = AdQualityTracker::class.java.simpleName

    fun reportShow(
        context: Context, location: String, adType: Int, adPlatform: Int, adId: String?, seq: String, showTS: Long
    ) {
        LogUtils.i(TAG, "reportShow@location: $location, seq: $seq, showTS: $showTS")
        // A null ad id is forwarded as an empty string. The timestamp goes only into the log line,
        // never to AdTracker.
        AdTracker.reportShow(context, location, adType, adPlatform, adId ?: "", seq)
    }

    fun reportClick(
        context: Context, location: String, adType: Int, adPlatform: Int, adId: String?, seq: String, clickTS: Long
    ) {
        LogUtils.i(TAG, "reportClick@location: $location, seq: $seq, clickTS: $clickTS")
        AdTracker.reportClick(context, location, adType, adPlatform, adId ?: "", seq)
    }
}
