/*
 * Builds native ads from an AdBean, loads them either all at once or one after another by
 * priority, and shows whichever finishes loading inside one shared container view. Each NCNativeAd
 * gets a first listener, set in init, that renders the ad, retries failed loads with a growing
 * delay and reports impressions and clicks. Sequential loading adds a second listener that moves
 * on to the next ad when a load fails. The presenter calls AdLoadedListener only when its overall
 * loaded state flips. Call loadAd after construction and destroy when done; after destroy, pending
 * and new loads are skipped.
 */
package com.galroro.nocardvpn.ads.presenter

import android.content.Context
import android.view.LayoutInflater
import com.google.android.gms.ads.nativead.NativeAdView
import com.galroro.nocardvpn.R
import com.galroro.nocardvpn.ads.adtype.NCNativeAd
import com.galroro.nocardvpn.ads.bean.AdBean
import com.galroro.nocardvpn.ads.listener.AdLoadedListener
import com.galroro.nocardvpn.ads.listener.NCAdListener
import com.galroro.nocardvpn.ads.listener.ShowAdListener
import com.galroro.nocardvpn.ads.manager.NCAdManager
import com.galroro.nocardvpn.ads.track.AdTracker
import com.galroro.nocardvpn.ads.view.NCNativeAdView
import com.galroro.nocardvpn.core.manager.CoreServiceManager
import com.galroro.nocardvpn.util.ThreadUtils
import com.zalmevio.ad.utils.UUIDUtils

class NativeAdPresenter(context: Context, adBean: AdBean, location: String) {
    /**
     * Last loaded state passed to the AdLoadedListener; it is updated even while no listener is
     * set, so a listener attached later hears only the next change.
     */
    private var mIsLoaded = false
    private var mAdLoadedListener: AdLoadedListener? = null
    var mShowAdListener: ShowAdListener? = null

    val mAppContext = context.applicationContext!!

    /**
     * Shared container that callers place on screen; each successful load replaces its contents
     * with a freshly filled template.
     */
    @get:JvmName("getNCNativeAdView")
    val nativeAdView: NCNativeAdView =
        LayoutInflater.from(mAppContext).inflate(R.layout.vad_native_ad_view_layout, null) as NCNativeAdView

    private val mNCNativeAds: MutableList<NCNativeAd> = mutableListOf()
    private val mAdBean = adBean

    /**
     * Id of the latest impression, renewed on every impression and sent with the click report so
     * the click can be matched to it; null until the first impression.
     */
    var mSeq: String? = null

    private var mDestroyed = false

    init {
        // Only enabled entries with platform 0 are kept, and none at all when native ads are
        // turned off in NCAdManager; a null ads list or null entry throws. List order is the
        // priority order used by loadAdByIndex.
        for (ad in adBean.ads!!) {
            // platform 0 is AdMob
            if (ad!!.isEnable && ad.platform == 0 && NCAdManager.isNativeAdEnable()) {
                val vadNativeAd = NCNativeAd(context, location, ad.platform, ad.id)
                vadNativeAd.setVadListener1(object : NCAdListener() {

                    override fun onAdLoaded() {
                        // Nothing is shown if the load callback arrives without a native ad
                        // object.
                        val unifiedNativeAd = vadNativeAd.nativeAd ?: return
                        val adView = LayoutInflater.from(mAppContext)
                            .inflate(R.layout.vad_native_medium_template_view, null) as NativeAdView
                        NCNativeAd.populateUnifiedNativeAdView(unifiedNativeAd, adView)

                        // Clearing first keeps a single ad view in the container when several ads
                        // load in parallel or the same ad reloads.
                        nativeAdView.removeAllViews()
                        nativeAdView.addView(adView)

                        checkAndNotifyLoadedListener()
                    }

                    override fun onAdFailedToLoad(errorCode: Int) {
                        // Retries count down while the wait grows: with retryTimes 3 the next
                        // attempt starts after (4 - 3) * 1000 = 1000 ms and leaves 2, then waits
                        // 2000 ms, then 3000 ms, and once the count reaches 0 the failure ends
                        // here.
                        if (vadNativeAd.retryTimes <= 0) return

                        val retryTimes = vadNativeAd.retryTimes

                        ThreadUtils.delayRunOnMainThread({
                            vadNativeAd.retryTimes = retryTimes - 1
                            doLoad(vadNativeAd)
                        }, (4 - retryTimes) * 1000L)
                    }


                    override fun onAdImpression() {
                        // A fresh id per impression; the show report and any later click report
                        // share it.
                        mSeq = UUIDUtils.generateUUID()
                        AdTracker.reportShow(
                            mAppContext,
                            location,
                            2,
                            vadNativeAd.platform,
                            vadNativeAd.adId,
                            mSeq
                        )
                    }

                    override fun onAdClicked() {
                        if (mShowAdListener != null) {
                            mShowAdListener?.onAdClicked(vadNativeAd)
                        }
                    }

                    override fun onAdOpened() {
                        // Clicks are reported when the ad opens rather than in onAdClicked, and
                        // carry the id of the last impression.
                        AdTracker.reportClick(
                            mAppContext,
                            location,
                            2,
                            vadNativeAd.platform,
                            vadNativeAd.adId,
                            mSeq
                        )

                        if (mShowAdListener != null) {
                            mShowAdListener?.onAdOpened(vadNativeAd)
                        }
                    }
                })
                mNCNativeAds.add(vadNativeAd)
            }
        }
    }

    /**
     * Get current present is loaded.
     */
    fun isLoaded(): Boolean {
        for (ad in mNCNativeAds) {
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
            for (ad in mNCNativeAds) {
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
        // Past the end of the list the chain ends with nothing loaded.
        if (index >= mNCNativeAds.size) return

        var vadNativeAd = mNCNativeAds[index]

        // An ad with platform value 200 stops the chain, so it and every later ad stay unloaded.
        if (vadNativeAd.platform == 200) return

        // The second listener replaces any earlier one for this ad and, on a load failure, moves
        // on to the ad at the next index.
        vadNativeAd.setVadListener2(object : NCAdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                loadAdByIndex(index + 1)
            }
        })

        // The listener is set before this check, so an ad that is already loading still hands off
        // to the next one if it fails.
        if (vadNativeAd.isLoading) return

        vadNativeAd.resetRetryTimes()
        doLoad(vadNativeAd)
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

    private fun doLoad(ncNativeAd: NCNativeAd) {
        // Also stops retries that were scheduled before destroy.
        if (mDestroyed) return

        // Without a connected core service the load is skipped silently, and no retry or fallback
        // to the next ad follows.
        if (CoreServiceManager.isCoreServiceConnected()) {
            ncNativeAd.loadAd()
        }
    }

    fun setVadShowAdListener(listener: ShowAdListener?) {
        mShowAdListener = listener
    }


    /**
     * Clears the container and destroys each ad; the flag makes delayed retries and later loadAd
     * calls do nothing.
     */
    fun destroy() {
        mDestroyed = true
        nativeAdView.removeAllViews()
        for (ad in mNCNativeAds) {
            ad.destroy()
        }
    }
}
