/*
 * Shows interstitial, rewarded and native ads through NCAdPresenter1, and refuses a new
 * interstitial or rewarded show while mAdShowing is set. Each of those shows registers a fresh
 * NCAdMaxShowListener before it calls showAd, and that listener's close or failure callback clears
 * the flag. If nothing is loaded, an interstitial falls back to OwnAdManager; when that is not
 * ready either, the miss is reported to AdTracker.
 */
package com.galroro.nocardvpn.newads.helper

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galroro.nocardvpn.MainApplication
import com.galroro.nocardvpn.ads.listener.IOwnAdCloseListener
import com.galroro.nocardvpn.ads.manager.OwnAdManager
import com.galroro.nocardvpn.ads.manager.VadQualityManager
import com.galroro.nocardvpn.ads.manager.VadSeqManager
import com.galroro.nocardvpn.ads.track.AdTracker
import com.galroro.nocardvpn.newads.NCAdPresenter1
import com.galroro.nocardvpn.newads.bean.NCMaxAdListenerConfig
import com.galroro.nocardvpn.newads.listener.NCAdMaxShowListener
import com.galroro.nocardvpn.ui.notification.PersistentVpnNotificationService
import com.zalmevio.ad.AdPlatform
import java.util.UUID

class NewAdPresenterWrapper(private val mHostActivity: AppCompatActivity) {
    private val mAppContext: Context = mHostActivity.applicationContext
    /**
     * Cleared only by a show's close or failure callback. It is public, so outside code can read
     * or reset it.
     */
    var mAdShowing: Boolean = false
    private val mNCAdPresenter: NCAdPresenter1 = NCAdPresenter1(mHostActivity)
    fun showInterstitialAd(location: String, adShowListener: IAdShowListener?): Boolean {
        if (mAdShowing) {
            return false
        }
        // Ties this attempt's to-show, not-shown, show and click reports together.
        val seq = UUID.randomUUID().toString()
        mNCAdPresenter.logToShow(location, 1, seq)
        val adLoaded = mNCAdPresenter.isAdLoaded(location, 1)
        if (!adLoaded) {
            // The fallback reports only a close, so the caller's onAdOpened and onAdClicked never
            // fire for it.
            val ownAdListener: IOwnAdCloseListener = object : IOwnAdCloseListener {
                override fun preBuildAdClosed() {
                    mAdShowing = false
                    adShowListener?.onAdClosed()
                }
            }
            // A ready fallback counts as shown and returns true. Otherwise the miss is reported
            // and false is returned with the flag untouched.
            if (OwnAdManager.getInstance(mHostActivity).isReady) {
                mAdShowing = true
                OwnAdManager.getInstance(mHostActivity).show(location, seq, ownAdListener)
                return true
            } else {
                //report ad not show
                AdTracker.reportNotShow(
                    mHostActivity,
                    location,
                    1,
                    AdPlatform.LOVINJOYADS.value,
                    "",
                    seq,
                    "InterstitialAd is not ready"
                )
            }
            return false
        }
        // The flag is raised before showAd runs, so a call made during this show is refused.
        mAdShowing = true
        // The callbacks capture location and seq, so each report names this attempt.
        mNCAdPresenter.setVadShowAdListener(object : NCAdMaxShowListener() {
            override fun onAdShow(listenerConfig: NCMaxAdListenerConfig) {
                VadQualityManager.getInstance(mAppContext).logReportShow(
                    location,
                    1,
                    listenerConfig.platform,
                    listenerConfig.adId,
                    seq
                )
                VadSeqManager.getInstance(mAppContext).logShowForInterstitialAd(
                    location, 1, listenerConfig.platform, listenerConfig.adId, seq
                )
                adShowListener?.onAdOpened()
            }

            override fun onAdClosed(listenerConfig: NCMaxAdListenerConfig) {
                VadSeqManager.getInstance(mAppContext).logDismissForInterstitialAd()
                mAdShowing = false
                adShowListener?.onAdClosed()
            }

            // A failed show reaches the caller's listener as a close, so a flow waiting for it
            // goes on.
            override fun onAdFailedLoaded(listenerConfig: NCMaxAdListenerConfig) {
                mAdShowing = false
                adShowListener?.onAdClosed()
            }

            override fun onAdClicked(listenerConfig: NCMaxAdListenerConfig) {
                VadQualityManager.getInstance(mAppContext).logReportClick(
                    location,
                    1,
                    listenerConfig.platform,
                    listenerConfig.adId,
                    seq
                )
                adShowListener?.onAdClicked()
            }
        }, location, 1)
        // The callbacks, not this return value, decide when mAdShowing is cleared.
        return mNCAdPresenter.showAd(location, 1)
    }

    /**
     * A null result means no ad started, because another ad is showing or nothing is loaded.
     * logToShow runs before the busy check, so refused calls are still logged.
     */
    fun showRewardedAd(location: String): LiveData<Boolean>? {
        mNCAdPresenter.logToShow(location, 3)
        if (this.mAdShowing) {
            return null
        }
        val adLoaded = mNCAdPresenter.isAdLoaded(location, 3)
        if (!adLoaded) {
            return null
        }
        mAdShowing = true
        val addTimeRes = MutableLiveData<Boolean>()
        // One-element holder; its value at close or failure time is what the LiveData receives.
        val earned = booleanArrayOf(false)
        mNCAdPresenter.setVadShowAdListener(object : NCAdMaxShowListener() {
            override fun onAdShow(listenerConfig: NCMaxAdListenerConfig) {
            }

            override fun onAdClosed(listenerConfig: NCMaxAdListenerConfig) {
                // setValue needs the main thread, so these callbacks must arrive there. A failure
                // delivers the same value as a close.
                addTimeRes.setValue(earned[0])
                mAdShowing = false
            }

            override fun onAdFailedLoaded(listenerConfig: NCMaxAdListenerConfig) {
                addTimeRes.setValue(earned[0])
                mAdShowing = false
            }
        }, location, 3)
        mNCAdPresenter.showAd(location, 3)
        return addTimeRes
    }

    /**
     * Skips both mAdShowing and the loaded check. The view comes from getVadNativeAdView.
     */
    fun showNativeAd(location: String) {
        mNCAdPresenter.logToShow(location, 2)
        mNCAdPresenter.showAd(location, 2)
    }

    /**
     * adKind passes straight through, so callers must use the kinds the show methods use.
     */
    fun isLoaded(location: String, adKind: Int): Boolean {
        return mNCAdPresenter.isAdLoaded(location, adKind)
    }

    fun getVadNativeAdView(location: String): ViewGroup? {
        return mNCAdPresenter.getVadNativeAdView(location)
    }

    /**
     * Empty default bodies let implementers override only the events they need.
     */
    interface IAdShowListener {
        fun onAdClicked() {}
        fun onAdOpened() {}
        fun onAdClosed() {}

        /**
         * Hides the notification uptime while an ad is open and restores it on close. Subclasses
         * that override these should call super to keep that toggle.
         */
        open class DefaultImpl : IAdShowListener {
            override fun onAdClicked() {
                super.onAdClicked()
            }

            override fun onAdOpened() {
                super.onAdOpened()
                PersistentVpnNotificationService.setUptimeVisibility(MainApplication.getInstance(), false)
            }

            override fun onAdClosed() {
                super.onAdClosed()
                PersistentVpnNotificationService.setUptimeVisibility(MainApplication.getInstance(), true)
            }
        }
    }
}
