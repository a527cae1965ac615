/*
 * Manages rewarded ads built from an AdBean: it loads them in parallel or one at a time by
 * priority, tells an AdLoadedListener when the presenter as a whole becomes loaded or unloaded,
 * and shows the first loaded ad on request. Each NCRewardedAd carries a first listener, set in
 * init, that retries failed loads after a growing delay and forwards impression, open, close and
 * show-failure events to the ShowAdListener. Sequential loading adds a second listener that moves
 * to the next ad on failure. Loading and showing stop once destroy has been called.
 */
package com.galroro.nocardvpn.ads.presenter

import android.app.Activity
import android.content.Context
import com.galroro.nocardvpn.ads.adtype.NCRewardedAd
import com.galroro.nocardvpn.ads.bean.AdBean
import com.galroro.nocardvpn.ads.exception.AdException
import com.galroro.nocardvpn.ads.listener.AdLoadedListener
import com.galroro.nocardvpn.ads.listener.NCAdListener
import com.galroro.nocardvpn.ads.listener.ShowAdListener
import com.galroro.nocardvpn.ads.manager.NCAdManager
import com.galroro.nocardvpn.core.manager.CoreServiceManager
import com.galroro.nocardvpn.util.BuildConfigUtils
import com.galroro.nocardvpn.util.ThreadUtils

class RewardedAdPresenter(context: Context, adBean: AdBean, location: String) {

    /**
     * Last state sent to onLoadedChanged; kept current even while no listener is set, so a
     * listener attached later hears only the next change.
     */
    private var mIsLoaded = false
    private var mAdLoadedListener: AdLoadedListener? = null
    private var mShowAdListener: ShowAdListener? = null

    private val mAppContext = context.applicationContext!!

    private val mNCRewardedAds: MutableList<NCRewardedAd> = mutableListOf()
    private val mAdBean: AdBean = adBean

    private var mDestroyed = false

    init {
        // Only enabled platform-0 entries are kept, and none when rewarded ads are off in
        // NCAdManager; list order sets the priority for loadAdByIndex. A null list or null entry
        // throws.
        for (ad in adBean.ads!!) {
            // platform 0 is AdMob
            if (ad!!.isEnable && ad.platform == 0 && NCAdManager.isVadRewardedAdEnable()) {
                val adId: String
                // Debug builds load the same test unit for every entry and ignore ad.id.
                if (BuildConfigUtils.getDebug(mAppContext)) {
                    // AdMob test rewarded unit for debug builds
                    adId = "ca-app-pub-3940256099942544/5224354917"
                } else {
                    adId = ad.id
                }

                val vadRewardedAd = NCRewardedAd(mAppContext, location, ad.platform, adId)
                vadRewardedAd.setVadListener1(object : NCAdListener() {
                    override fun onAdLoaded() {
                        checkAndNotifyLoadedListener()
                    }

                    override fun onAdFailedToLoad(errorCode: Int) {
                        // Retries count down while the wait grows: with retryTimes 3 the next
                        // attempt waits (4 - 3) * 1000 = 1000 ms and leaves 2, then 2000 ms, then
                        // 3000 ms, and at 0 the failure ends here.
                        if (vadRewardedAd.retryTimes <= 0) return

                        val retryTimes = vadRewardedAd.retryTimes

                        ThreadUtils.delayRunOnMainThread({
                            vadRewardedAd.retryTimes = retryTimes - 1
                            doLoad(vadRewardedAd)
                        }, (4 - retryTimes) * 1000L)
                    }

                    override fun onAdImpression() {
                        if (mShowAdListener != null) {
                            mShowAdListener?.onAdImpression(vadRewardedAd)
                        }
                    }

                    override fun onAdOpened() {
                        if (mShowAdListener != null) {
                            mShowAdListener?.onAdOpened(vadRewardedAd)
                        }
                    }

                    override fun onAdClosed() {
                        // The loaded state is recomputed before listeners hear of the close, so
                        // any onLoadedChanged call comes before onAdClosed.
                        checkAndNotifyLoadedListener()
                        if (mAdLoadedListener != null) {
                            mAdLoadedListener?.onAdClosed()
                        }
                        if (mShowAdListener != null) {
                            mShowAdListener?.onAdClosed()
                        }
                    }

                    override fun onRewardedAdFailedToShow(errorCode: Int) {
                        checkAndNotifyLoadedListener()
                        // A failed show is also reported to AdLoadedListener as a close, so it
                        // follows the same path as a normal close.
                        if (mAdLoadedListener != null) {
                            mAdLoadedListener?.onAdClosed()
                        }
                        if (mShowAdListener != null) {
                            mShowAdListener?.onRewardedAdFailedToShow(errorCode)
                        }
                    }

                    override fun onAdLoad() {}
                })

                mNCRewardedAds.add(vadRewardedAd)
            }
        }
    }

    /**
     * Get current present is loaded.
     */
    fun isLoaded(): Boolean {
        for (ad in mNCRewardedAds) {
            if (ad.isLoaded) return true
        }
        return false
    }

    /**
     * Load ad.
     */
    fun loadAd() {
        // Parallel mode resets every ad's retry budget and starts them all together; otherwise
        // only the first ad starts and failures walk down the list.
        if (mAdBean.isParallel) {
            for (ad in mNCRewardedAds) {
                ad.resetRetryTimes()
                doLoad(ad)
            }
        } else {
            loadAdByIndex(0)
        }
    }

    /**
     * Load ad by index which is current priority.
     * If load failed, will be load by next priority.
     */
    private fun loadAdByIndex(index: Int) {
        if (index >= mNCRewardedAds.size) return

        val vadRewardedAd = mNCRewardedAds[index]

        // An ad with platform value 200 stops the chain, so it and every later ad stay unloaded.
        if (vadRewardedAd.platform == 200) return

        // An ad that is already loaded ends the chain here, so the ads after it are not fetched.
        if (vadRewardedAd.isLoaded) return

        vadRewardedAd.setVadListener2(object : NCAdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                loadAdByIndex(index + 1)
            }
        })

        // The listener is set before this check, so an ad that is already loading still hands off
        // to the next one if it fails.
        if (vadRewardedAd.isLoading) return

        vadRewardedAd.resetRetryTimes()
        doLoad(vadRewardedAd)
    }

    fun setVadAdLoadedListener(loadedListener: AdLoadedListener?) {
        mAdLoadedListener = loadedListener
    }

    /**
     * Edge-triggered: when two parallel ads both load, the first call reports true and the second
     * finds the state unchanged and returns.
     */
    private fun checkAndNotifyLoadedListener() {
        val isLoaded = isLoaded()
        if (isLoaded == mIsLoaded) {
            return
        }

        mIsLoaded = isLoaded

        if (mAdLoadedListener == null) {
            return
        }

        mAdLoadedListener?.onLoadedChanged(mIsLoaded)
    }

    /**
     * Shows the first loaded ad in list order; with none loaded it returns without any callback.
     */
    fun show(activity: Activity) {
        for (ad in mNCRewardedAds) {
            if (ad.isLoaded) {
                doShow(ad, activity)
                return
            }
        }
    }

    fun setVadShowAdListener(listener: ShowAdListener?) {
        mShowAdListener = listener
    }

    private fun doLoad(ncRewardedAd: NCRewardedAd) {
        if (mDestroyed) return

        // Without a connected core service the load is skipped silently, and no retry or fallback
        // to the next ad follows.
        if (CoreServiceManager.isCoreServiceConnected()) {
            ncRewardedAd.loadAd()
        }
    }

    private fun doShow(ncRewardedAd: NCRewardedAd, activity: Activity) {
        // After destroy, a show request is dropped without any callback.
        if (mDestroyed) return
        ncRewardedAd.show(activity)
    }

    fun destroy() {
        // Only sets the flag, which makes doLoad and doShow return early, including for retries
        // already scheduled.
        mDestroyed = true
    }

    fun onFailedToShow(adException: AdException) {
        // Forwards an exception raised elsewhere to the ShowAdListener; does nothing when no
        // listener is set.
        mShowAdListener?.onFailedToShow(adException)
    }
}
