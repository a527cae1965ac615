/*
 * Tracks the interstitial ad currently on screen. If the app goes to the background while it
 * shows, a left-app event and a left-app conversion are reported through AdTracker.
 * logShowForInterstitialAd stores the ad's location, type, platform, id, seq and show time, and
 * logDismissForInterstitialAd clears them. logReportAppBackgrounded reports only when a show was
 * recorded and not yet cleared, then clears the state itself. So each show yields at most one
 * report.
 */
package com.galroro.nocardvpn.ads.manager

import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import com.galroro.nocardvpn.ads.track.AdTracker
import com.galroro.nocardvpn.util.LogUtils

/***
 * 广告回传管理
 ***/
class VadSeqManager private constructor(private val context: Context) {
    //展示loactionname
    private var currentInterstitialAdLocation: String? = null

    //广告类型
    private var currentInterstitialAdType: Int = -1

    //广告购买平台
    private var currentInterstitialAdPlatform: Int = -1

    /***
     *获取广告渠道的唯一id，广告的序列号
     ***/
    private var currentInterstitialAdId: String? = null

    /***
     * 标记每次广告关联的唯一id
     ***/
    private var currentInterstitialAdSeq: String? = null

    /***
     * 广告showTS
     ***/
    private var interstitialAdShowTS: Long = 0

    /***
     * 广告左应用时间TS
     **/
    private var interstitialAdAppBackgroundedTS: Long = 0

    /***
     * Records the interstitial on screen, so leaving the app before it is dismissed reports it
     **/
    fun logShowForInterstitialAd(location: String, adType: Int, adPlatform: Int, adId: String, seq: String) {
        currentInterstitialAdLocation = location
        currentInterstitialAdType = adType
        currentInterstitialAdPlatform = adPlatform
        currentInterstitialAdId = adId
        currentInterstitialAdSeq = seq
        // elapsedRealtime counts from boot and is above 0, so a recorded show makes this field
        // positive, the condition logReportAppBackgrounded checks.
        interstitialAdShowTS = SystemClock.elapsedRealtime()
    }

    /***
     * Dismiss后清理数据状态
     **/
    fun logDismissForInterstitialAd() {
        LogUtils.i(TAG, "logDismissForInterstitialAd")
        // Clearing on dismiss means backgrounding the app afterwards is not counted against an ad
        // the user already closed.
        resetInterstitialAd()
    }

    /***
     * 用户点击返回键、Home键、等离开应用的事件，并转为后台状态
     **/
    fun logReportAppBackgrounded() {
        // An empty seq means no interstitial is pending (never shown, dismissed or already
        // reported), so nothing is sent.
        if (TextUtils.isEmpty(currentInterstitialAdSeq)) {
            return
        }
        if (interstitialAdShowTS > 0) {
            // The background time is only logged; neither report below is passed a timestamp.
            interstitialAdAppBackgroundedTS = SystemClock.elapsedRealtime()
            val leftApplicationTS: Long = interstitialAdAppBackgroundedTS
            LogUtils.i(
                TAG,
                ("logInterstitialAdLeftApplication@location: " + currentInterstitialAdLocation + " , adType: "
                        + currentInterstitialAdType + ", adPlatform: "
                        + currentInterstitialAdPlatform + ", adId: " + currentInterstitialAdId + ", seq: "
                        + currentInterstitialAdSeq + ", showTS: " + interstitialAdShowTS
                        + ", leftApplicationTS: " + leftApplicationTS)
            )
            // The !! assertions hold because location, id and seq are set together in
            // logShowForInterstitialAd and cleared together in resetInterstitialAd, so a non-empty
            // seq implies the others are set.
            AdTracker.reportLeftApp(
                context,
                currentInterstitialAdLocation!!,
                currentInterstitialAdType,
                currentInterstitialAdPlatform,
                currentInterstitialAdId!!, currentInterstitialAdSeq!!
            )
            // Argument order differs from reportLeftApp: the ad id comes second and the location
            // fifth.
            AdTracker.reportConversionByLeftApp(
                context,
                currentInterstitialAdId!!,
                currentInterstitialAdType,
                currentInterstitialAdPlatform,
                currentInterstitialAdLocation!!,
                currentInterstitialAdSeq!!
            )
            // Resetting after reporting means a second trip to the background, such as Home,
            // return, Home, sends nothing until the next show.
            resetInterstitialAd()
        }
    }

    private fun resetInterstitialAd() {
        currentInterstitialAdLocation = null
        currentInterstitialAdType = -1
        currentInterstitialAdPlatform = -1
        currentInterstitialAdId = null
        currentInterstitialAdSeq = null
        interstitialAdShowTS = 0
        interstitialAdAppBackgroundedTS = 0
    }

    companion object {
        private val TAG: String = VadSeqManager::class.java.simpleName

        /**
         * Synchronized so two threads arriving first cannot build two instances with separate ad
         * state.
         */
        @Synchronized
        fun getInstance(context: Context): VadSeqManager {
            if (sVadSeqManager == null) {
                sVadSeqManager =
                    VadSeqManager(context.applicationContext)
            }
            return sVadSeqManager!!
        }

        /**
         * The suppression covers a static field holding a Context; getInstance only stores one
         * built from applicationContext.
         */
        @SuppressLint("StaticFieldLeak")
        private var sVadSeqManager: VadSeqManager? = null
    }
}
