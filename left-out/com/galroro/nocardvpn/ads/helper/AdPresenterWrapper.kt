/*
 * Fronts an NCAdPresenter for one host activity and shows interstitial (type 1) and rewarded (type
 * 3) ads for a given location. Each show attempt first checks the shared mAdShowing flag, so only
 * one ad is shown at a time, and then checks that an ad is loaded. Each attempt is reported to
 * AdTracker under a fresh UUID sequence that ties all later events of that attempt together. A
 * ShowAdListener for that location and type is registered on the presenter before the presenter is
 * asked to show. The flag is cleared again only by the listener's close and failure callbacks.
 */
package com.galroro.nocardvpn.ads.helper

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galroro.nocardvpn.ads.NCAdPresenter
import com.galroro.nocardvpn.ads.adtype.NCInterstitialAd
import com.galroro.nocardvpn.ads.adtype.NCRewardedAd
import com.galroro.nocardvpn.ads.exception.AdException
import com.galroro.nocardvpn.ads.listener.ShowAdListener
import com.galroro.nocardvpn.ads.manager.VadQualityManager
import com.galroro.nocardvpn.ads.track.AdTracker
import com.galroro.nocardvpn.ads.view.NCNativeAdView
import com.zalmevio.ad.utils.UUIDUtils

class AdPresenterWrapper(private val mHostActivity: AppCompatActivity) {

    interface IAdShowListener {
        fun onAdOpened(vadInterstitialAd: NCInterstitialAd)
        fun onAdClosed()
        fun onAdClicked(vadInterstitialAd: NCInterstitialAd)
    }

    internal val mAppContext: Context = mHostActivity.applicationContext

    private val mNCAdPresenter = NCAdPresenter(mHostActivity)


    /**
     * Set when a show starts and cleared by the close or failure callback; while it is true, both
     * show methods refuse.
     */
    internal var mAdShowing = false

    /**
     * Returns false when another ad is showing or none is loaded, and otherwise the presenter's
     * showAd result. Opens and clicks are reported to AdTracker and VadQualityManager before the
     * caller's listener hears of them.
     */
    fun showInterstitialAd(location: String, ncAdShowListener: IAdShowListener?): Boolean {
        if (mAdShowing) {
            return false
        }

        val seq = UUIDUtils.generateUUID()

        val isLoaded = mNCAdPresenter.isAdLoaded(location, 1)

        // Reported before the loaded check, so attempts with no ad loaded are counted too.
        AdTracker.reportToShow(mAppContext, location, 1, seq, isLoaded)

        if (isLoaded) {
            mAdShowing = true
        } else {
            return false
        }

        AdTracker.reportShowPre(mAppContext, location, 1, seq)

        mNCAdPresenter.setVadShowAdListener(
            object : ShowAdListener() {
                override fun onAdOpened(vad: NCInterstitialAd) {
                    AdTracker.reportShow(mAppContext, location, 1, vad.platform, vad.adId, seq)
                    VadQualityManager.getInstance(mAppContext)!!
                        .logReportShow(location, 1, vad.platform, vad.adId, seq)
                    ncAdShowListener?.onAdOpened(vad)
                }

                override fun onAdClicked(vad: NCInterstitialAd) {
                    AdTracker.reportClick(mAppContext, location, 1, vad.platform, vad.adId, seq)
                    VadQualityManager.getInstance(mAppContext)!!
                        .logReportClick(location, 1, vad.platform, vad.adId, seq)
                    ncAdShowListener?.onAdClicked(vad)
                }

                override fun onAdClosed() {
                    mAdShowing = false
                    ncAdShowListener?.onAdClosed()
                }

                // The caller's listener hears the failure as a close.
                override fun onFailedToShow(vadException: AdException) {
                    mAdShowing = false
                    ncAdShowListener?.onAdClosed()
                }
            }, location, 1
        )

        return mNCAdPresenter.showAd(location, 1)
    }

    /**
     * Returns null when another ad is showing or nothing is loaded. Otherwise it returns a
     * LiveData that gets one value when the ad closes or fails to show, and that value is true
     * only if onAdImpression came first. For example, a user who closes the ad before that
     * callback gets false.
     */
    fun showRewardedAd(location: String): LiveData<Boolean>? {
        if (mAdShowing) {
            return null
        }

        val seq = UUIDUtils.generateUUID()

        val isLoaded = mNCAdPresenter.isAdLoaded(location, 3)

        AdTracker.reportToShow(mAppContext, location, 3, seq, isLoaded)

        if (isLoaded) {
            mAdShowing = true
        } else {
            return null
        }

        val rewarded = MutableLiveData<Boolean>()

        // A single-element array serves as a mutable flag that this show's listener callbacks
        // share.
        val adImpression = booleanArrayOf(false)

        mNCAdPresenter.setVadShowAdListener(
            object : ShowAdListener() {
                override fun onAdOpened(vad: NCRewardedAd) {
                    AdTracker.reportShow(mAppContext, location, 3, vad.platform, vad.adId, seq)
                }

                // Tracked as both a click and a reward.
                override fun onAdImpression(vad: NCRewardedAd) {
                    AdTracker.reportClick(mAppContext, location, 3, vad.platform, vad.adId, seq)
                    AdTracker.reportRewarded(location, 3, vad.platform, vad.adId, seq)
                    adImpression[0] = true
                }

                override fun onAdClosed() {
                    // LiveData.value can only be set on the main thread.
                    rewarded.value = adImpression[0]
                    mAdShowing = false
                }

                override fun onRewardedAdFailedToShow(errorCode: Int) {
                    rewarded.value = adImpression[0]
                    mAdShowing = false
                }
            }, location, 3
        )

        mNCAdPresenter.showAd(location, 3)
        return rewarded
    }

    fun isLoaded(location: String, type: Int): Boolean {
        return mNCAdPresenter.isAdLoaded(location, type)
    }

    fun getVadNativeAdView(location: String): NCNativeAdView? {
        return mNCAdPresenter.getVadNativeAdView(location)
    }
}
