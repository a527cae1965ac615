/*
 * Wraps a single AdMob interstitial unit: it loads the ad, shows it on the given activity, and
 * passes each lifecycle event to up to two listeners. loadAd() starts an asynchronous load and
 * sets the loading flag. The load callback either stores the ad and attaches
 * fullScreenContentCallback, or clears it. A later close or failed show drops the stored ad again,
 * so isLoaded turns false and the next loadAd() fetches a new one. Platform 0 is the only accepted
 * value; any other value throws, both here in construction and in every platform switch.
 */
package com.galroro.nocardvpn.ads.adtype

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.galroro.nocardvpn.ads.listener.NCAdListener
import com.galroro.nocardvpn.util.BuildConfigUtils
import com.galroro.nocardvpn.util.LogUtils

class NCInterstitialAd(private val mActivity: Activity, val platform: Int, val adId: String) {
    /**
     * Non-null exactly while a loaded ad is ready to show; isLoaded is derived from this field
     * alone.
     */
    private var mInterstitialAdForAdMob: InterstitialAd? = null

    /**
     * Set true once a load request is sent, and false again by either load outcome; it blocks
     * duplicate requests.
     */
    private var mLoading = false
    /**
     * Both listener slots are notified for every event, slot 1 before slot 2, and either slot may
     * be empty.
     */
    private var mNCAdListener1: NCAdListener? = null
    private var mNCAdListener2: NCAdListener? = null
    /**
     * Not changed anywhere in this class; resetRetryTimes() sets it back to 3.
     */
    var retryTimes = 3

    val adInfo: String
        /**
         * Get the ad's info.
         *
         * @return The ad's info
         */
        get() = "$platform@$adId"

    /**
     * Fails construction early for any platform other than 0, so the accessors below never reach
     * their throwing branch on a valid instance.
     */
    init {
        when (platform) {
            0 -> {}
            else -> throw RuntimeException()
        }
    }

    fun loadAd() {
        when (platform) {
            0 -> {
                // Skips the call when an ad is already held or a request is in flight, so repeated
                // calls do not stack requests.
                if (!isLoaded && !isLoading) {
                    // Debug builds load the AdMob test interstitial unit
                    val unitId = if (BuildConfigUtils.getDebug(mActivity)) {
                        "ca-app-pub-3940256099942544/1033173712"
                    } else {
                        adId
                    }
                    InterstitialAd.load(
                        mActivity,
                        unitId,
                        AdRequest.Builder().build(),
                        object : InterstitialAdLoadCallback() {
                            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                                mInterstitialAdForAdMob = interstitialAd
                                // Routes show-time events (open, impression, close) back into this
                                // wrapper for the stored ad.
                                mInterstitialAdForAdMob!!.setFullScreenContentCallback(fullScreenContentCallback)
                                this@NCInterstitialAd.onAdLoaded()
                            }

                            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                // A no-fill error keeps its own code, while any other load error,
                                // such as a network failure, is reported as -1.
                                var errorCode = loadAdError.code
                                if (errorCode != AdRequest.ERROR_CODE_NO_FILL) {
                                    errorCode = -1
                                }
                                this@NCInterstitialAd.onAdFailedToLoad(errorCode)
                            }
                        })
                    // Runs after the asynchronous load() call returns and marks the request as in
                    // flight.
                    onAdLoad()
                }
            }
            else -> throw RuntimeException()
        }
    }

    val isLoaded: Boolean
        get() = when (platform) {
            0 -> mInterstitialAdForAdMob != null
            else -> throw RuntimeException()
        }

    val isLoading: Boolean
        get() = when (platform) {
            0 -> {
                mLoading
            }
            else -> throw RuntimeException()
        }

    /**
     * The caller should check isLoaded first; with no ad held, the method logs an exception and
     * shows nothing.
     */
    fun show() {
        LogUtils.i(TAG, "$adInfo: showAd")
        when (platform) {
            0 -> if (mInterstitialAdForAdMob != null) {
                mInterstitialAdForAdMob!!.show(mActivity)
            } else {
                LogUtils.logException(
                    RuntimeException(
                        "No interstitialAd in pool when show"
                    )
                )
            }
            else -> throw RuntimeException()
        }
    }

    fun setVadListener1(mVadListener: NCAdListener?) {
        mNCAdListener1 = mVadListener
    }

    fun setVadListener2(mVadListener: NCAdListener?) {
        mNCAdListener2 = mVadListener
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
        LogUtils.i(
            TAG,
            "$adInfo: onAdFailedToLoad@$errorCode"
        )
        mLoading = false
        // Drops any earlier ad as well, so isLoaded is false after a failure.
        mInterstitialAdForAdMob = null
        mNCAdListener1?.onAdFailedToLoad(errorCode)
        mNCAdListener2?.onAdFailedToLoad(errorCode)
    }

    private fun onAdOpened() {
        LogUtils.i(TAG, "$adInfo: onAdOpened")
        mNCAdListener1?.onAdOpened()
        mNCAdListener2?.onAdOpened()
    }

    private fun onAdClosed() {
        LogUtils.i(TAG, "$adInfo: onAdClosed")
        // Clearing the ad here is what allows the next loadAd() to pass its guard.
        mInterstitialAdForAdMob = null
        mNCAdListener1?.onAdClosed()
        mNCAdListener2?.onAdClosed()
    }

    private fun onAdImpression() {
        LogUtils.i(TAG, "$adInfo: onAdImpression")
        mNCAdListener1?.onAdImpression()
        mNCAdListener2?.onAdImpression()
    }

    /**
     * Restores the counter to its initial value of 3.
     */
    fun resetRetryTimes() {
        retryTimes = 3
    }

    companion object {
        private val TAG = NCInterstitialAd::class.java.simpleName
    }

    // 全屏回调
    val fullScreenContentCallback: FullScreenContentCallback =
        object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() { // Called when ad is dismissed.
                this@NCInterstitialAd.onAdClosed()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) { // Called when ad fails to show.
                // A failed show drops the ad like a close, so isLoaded turns false and a new
                // loadAd() can run, and listeners waiting for the close are told.
                this@NCInterstitialAd.onAdClosed()
            }

            // Impression and open events are only forwarded; they do not change the load state.
            override fun onAdImpression() { // Called when an impression is recorded for an ad.
                this@NCInterstitialAd.onAdImpression()
            }

            override fun onAdShowedFullScreenContent() { // Called when ad is shown.
                this@NCInterstitialAd.onAdOpened()
            }
        }
}
