/*
 * Wraps one AdMob rewarded ad unit: loadAd starts a request, the load callback stores the ad and
 * attaches the shared full-screen callback, and show displays it. Every outcome is logged and
 * passed on to two optional NCAdListener slots. Only platform 0 is handled, and each public method
 * that checks the platform throws RuntimeException for any other value. A stored ad means the ad
 * is loaded, and mLoading marks a request in flight, so together they stop duplicate requests. The
 * stored ad is dropped on load failure, on close and on show failure, so the next loadAd call can
 * fetch a fresh one.
 */
package com.galroro.nocardvpn.ads.adtype

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.galroro.nocardvpn.ads.listener.NCAdListener
import com.galroro.nocardvpn.util.LogUtils

class NCRewardedAd(context: Context, location: String, val platform: Int, val adId: String) {

    companion object {
        private val TAG = NCRewardedAd::class.java.simpleName
    }

    /**
     * Label used in every log line; for example, platform 0 with adId "abc" gives "0@abc".
     */
    val adInfo: String
        get() = "$platform@$adId"

    /**
     * The application context is kept, so this object does not hold on to the caller's Activity.
     */
    private val mAppContext: Context = context.applicationContext

    /**
     * AdMob
     */
    private var mRewardedAdForAdMob: RewardedAd? = null

    /**
     * True from the start of a request until it loads or fails; isLoading returns it.
     */
    private var mLoading = false
    private var mNCAdListener1: NCAdListener? = null
    private var mNCAdListener2: NCAdListener? = null

    var retryTimes: Int = 3

    /**
     * Sets retryTimes back to 3, its initial value.
     */
    fun resetRetryTimes() {
        retryTimes = 3
    }


    /**
     * Attached to each loaded ad; it routes show failure, opening and dismissal to the private
     * handlers below.
     */
    val fullScreenContentCallback = object : FullScreenContentCallback() {
        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            onRewardedAdFailedToShow(adError.code)
        }

        override fun onAdShowedFullScreenContent() {
            onAdOpened()
        }

        override fun onAdDismissedFullScreenContent() {
            onAdClosed()
        }
    }

    fun loadAd() {
        when (platform) {
            0 -> {
                // No request is made while an ad is stored or a request is already in flight.
                if (!isLoaded() && !isLoading()) {
                    RewardedAd.load(mAppContext, adId, AdRequest.Builder().build(),
                        object : RewardedAdLoadCallback() {
                            override fun onAdLoaded(rewardedAd: RewardedAd) {
                                mRewardedAdForAdMob = rewardedAd
                                rewardedAd.fullScreenContentCallback = fullScreenContentCallback
                                onAdLoaded()
                            }

                            override fun onAdFailedToLoad(adError: LoadAdError) {
                                onAdFailedToLoad(adError.code)
                            }
                        })
                    // Runs once the request has been started; it sets mLoading and notifies both
                    // listeners.
                    onAdLoad()
                }
            }
            else -> {
                throw RuntimeException()
            }
        }
    }

    fun isLoaded(): Boolean {
        return when (platform) {
            0 -> mRewardedAdForAdMob != null
            else -> {
                throw RuntimeException()
            }
        }
    }

    fun isLoading(): Boolean {
        if (platform == 0) {
            return mLoading
        } else {
            throw RuntimeException()
        }
    }

    fun show(activity: Activity) {
        LogUtils.i(TAG, "$adInfo: showAd")
        when (platform) {
            0 -> {
                if (mRewardedAdForAdMob != null) {
                    // The lambda is the reward-earned listener of RewardedAd.show, so
                    // onAdImpression fires when the user earns the reward, not when the ad
                    // appears.
                    mRewardedAdForAdMob!!.show(activity) {
                        onAdImpression()
                    }
                } else {
                    // With nothing loaded, the error is logged rather than thrown, and no listener
                    // is told.
                    LogUtils.logException(
                        RuntimeException(
                            "No rewardedAd loaded when show"
                        )
                    )
                }
            }
            else -> {
                throw RuntimeException()
            }
        }
    }

    /**
     * The two slots are independent; each event reaches slot 1 and then slot 2, and a null slot is
     * skipped.
     */
    fun setVadListener1(vadListener: NCAdListener?) {
        mNCAdListener1 = vadListener
    }

    fun setVadListener2(vadListener: NCAdListener?) {
        mNCAdListener2 = vadListener
    }

    private fun onAdLoad() {
        LogUtils.i(TAG, "$adInfo: loadAd")
        mLoading = true
        mNCAdListener1?.onAdLoad()
        mNCAdListener2?.onAdLoad()
    }

    private fun onAdLoaded() {
        LogUtils.i(TAG, "$adInfo: onAdLoaded")
        mLoading = false
        mNCAdListener1?.onAdLoaded()
        mNCAdListener2?.onAdLoaded()
    }

    private fun onAdFailedToLoad(errorCode: Int) {
        LogUtils.i(TAG, "$adInfo: onAdFailedToLoad@$errorCode")
        // Clears any stored ad, so isLoaded reports false after a failed request.
        mRewardedAdForAdMob = null
        mLoading = false
        mNCAdListener1?.onAdFailedToLoad(errorCode)
        mNCAdListener2?.onAdFailedToLoad(errorCode)
    }

    private fun onAdOpened() {
        LogUtils.i(TAG,"$adInfo: onAdOpened")
        mNCAdListener1?.onAdOpened()
        mNCAdListener2?.onAdOpened()
    }

    private fun onAdClosed() {
        LogUtils.i(TAG, "$adInfo: onAdClosed")
        // Clearing the shown ad makes isLoaded false, so loadAd can request another.
        mRewardedAdForAdMob = null
        mNCAdListener1?.onAdClosed()
        mNCAdListener2?.onAdClosed()
    }

    private fun onAdImpression() {
        LogUtils.i(TAG, "$adInfo: onAdImpression")
        mNCAdListener1?.onAdImpression()
        mNCAdListener2?.onAdImpression()
    }

    private fun onRewardedAdFailedToShow(errorCode: Int) {
        mRewardedAdForAdMob = null
        LogUtils.i(TAG, "$adInfo: onRewardedAdFailedToShow@$errorCode")
        mNCAdListener1?.onRewardedAdFailedToShow(errorCode)
        mNCAdListener2?.onRewardedAdFailedToShow(errorCode)
    }
}
