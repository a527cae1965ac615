/*
 * Keeps the identity and seq of the last shown ad in one shared instance. It forwards show and
 * click events to AdQualityTracker, each stamped with SystemClock.elapsedRealtime. Calls must come
 * in order: logReportShow first clears old state and records the seq. A later logReportClick is
 * sent only if its seq matches that stored seq. A mismatched click, or one with no show before it,
 * clears the state and is dropped. Each new show replaces the previous one.
 */
package com.galroro.nocardvpn.ads.manager

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import com.galroro.nocardvpn.ads.track.AdQualityTracker
import com.galroro.nocardvpn.util.LogUtils

class VadQualityManager private constructor(private var mAppContext: Context?) {
    private var mCurrentLocation: String? = null
    private var mCurrentAdType = -1
    private var mCurrentAdPlatform = -1
    private var mCurrentAdId: String? = null
    private var mCurrentSeq: String? = null
    /**
     * Timestamps are elapsedRealtime milliseconds, with 0 meaning not set; the left-app,
     * background and foreground ones are only ever cleared in this class.
     */
    private var mShowTS: Long = 0
    private var mClickTS: Long = 0
    private var mLeftApplicationTS: Long = 0
    private var mAppBackgroundedTS: Long = 0
    private var mAppForegroundedTS: Long = 0

    /***
     * 广告的location 、adType 、adPlatform、 Adid、seq手动上传
     *
     * @param adLocation 标记广告位名称
     * @param adType 广告类型
     * @param adPlatform 广告平台
     * @param adId 广告id
     * @param seq 唯一广告id标志
     ***/
    fun logReportShow(adLocation: String, adType: Int, adPlatform: Int, adId: String?, seq: String) {
        // Clearing first keeps fields from an earlier ad, whose click may never have come, from
        // mixing with this one.
        reset()
        mShowTS = SystemClock.elapsedRealtime()
        mCurrentLocation = adLocation
        mCurrentAdType = adType
        mCurrentAdPlatform = adPlatform
        mCurrentAdId = adId
        mCurrentSeq = seq
        LogUtils.i(
            TAG, "logReportShow@location: " + adLocation + ", adType: " + adType + ", adPlatform: "
                + adPlatform + ", adId: " + adId + ", seq: " + seq + ", showTS: " + mShowTS
        )
        // mAppContext is non-null here because the only caller of the constructor, getInstance,
        // passes the application context.
        AdQualityTracker.reportShow(mAppContext!!, adLocation, adType, adPlatform, adId, seq, mShowTS)
    }

    /***
     * 点击行为后上报
     * @param adLocation 广告位
     * @param adType 广告类型
     * @param adPlatform 广告平台
     * @param adId 广告唯一标志
     * @param seq 手动上传的唯一id，需要与展示时一致
     * */
    fun logReportClick(adLocation: String, adType: Int, adPlatform: Int, adId: String?, seq: String) {
        // The click time is taken before the seq check, so a rejected click sets mClickTS briefly
        // until reset clears it.
        mClickTS = SystemClock.elapsedRealtime()
        try {
            // A click is reported only when its seq equals the seq from the last show; otherwise
            // state is cleared and nothing is sent.
            checkSeqError(seq)
        } catch (e: Exception) {
            e.printStackTrace()
            // Since the stored seq is cleared, later clicks for the same show also fail. For
            // example, show "a", then click "b" rejects and resets, and a following click "a" is
            // dropped too until the next show.
            reset()
            return
        }
        LogUtils.i(
            TAG, "logReportClick@location: " + adLocation + ", adType: " + adType + ", adPlatform: "
                + adPlatform + ", adId: " + adId + ", seq: " + seq + ", clickTS: " + mClickTS
        )
        AdQualityTracker.reportClick(mAppContext!!, adLocation, adType, adPlatform, adId, seq, mClickTS)
    }

    @Throws(Exception::class)
    private fun checkSeqError(showSeq: String?) {
        // The empty check runs first, so an empty stored seq fails even against an empty caller
        // seq, which TextUtils.equals alone would accept.
        checkSeqError()
        if (!TextUtils.equals(mCurrentSeq, showSeq)) {
            throw Exception()
        }
    }

    @Throws(Exception::class)
    private fun checkSeqError() {
        if (TextUtils.isEmpty(mCurrentSeq)) {
            throw Exception()
        }
    }

    /**
     * Restores the starting values: null strings, -1 for type and platform, and 0 for every
     * timestamp.
     */
    private fun reset() {
        mCurrentLocation = null
        mCurrentAdType = -1
        mCurrentAdPlatform = -1
        mCurrentAdId = null
        mCurrentSeq = null
        mShowTS = 0
        mClickTS = 0
        mLeftApplicationTS = 0
        mAppBackgroundedTS = 0
        mAppForegroundedTS = 0
    }

    companion object {
        private var sVadQualityManager: VadQualityManager? = null
        private val TAG: String = VadQualityManager::class.java.simpleName

        @Synchronized
        fun getInstance(context: Context): VadQualityManager {
            // One instance means show and click calls from anywhere share the same seq state.
            if (sVadQualityManager == null) {
                sVadQualityManager = VadQualityManager(context.applicationContext)
            }
            return sVadQualityManager!!
        }
    }
}
