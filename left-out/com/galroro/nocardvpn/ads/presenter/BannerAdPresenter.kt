/*
 * Creates an AdMob banner view in a given container, loads it and reports impressions and clicks
 * to AdTracker. All the work runs in init: for each enabled AdMob entry, and only while banners
 * are globally enabled, it builds a view, attaches it and calls doLoad. Each impression creates a
 * new sequence id, and later click reports reuse it. After destroy, loading is skipped and the
 * current view is destroyed.
 */
package com.galroro.nocardvpn.ads.presenter

import android.app.Activity
import android.util.DisplayMetrics
import android.view.Display
import android.view.ViewGroup
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.galroro.nocardvpn.ads.bean.AdBean
import com.galroro.nocardvpn.ads.manager.NCAdManager
import com.galroro.nocardvpn.ads.track.AdTracker
import com.galroro.nocardvpn.util.BuildConfigUtils
import com.galroro.nocardvpn.util.LogUtils
import com.zalmevio.ad.utils.UUIDUtils

/**
 * Builds and loads an AdMob banner into the container for the first enabled AdMob entry; a later
 * enabled entry destroys and replaces the earlier view.
 */
class BannerAdPresenter(
    private val mHostActivity: Activity,
    private val mAdBean: AdBean,
    location: String,
    bannerAdContainer: ViewGroup
) {
    /**
     * Only the most recently created view is kept here, so doLoad and destroy act on that one
     * alone.
     */
    private var mAdmobBannerAdView: AdView? = null
    private var mDestroyed = false
    /**
     * Null until the first impression, so a click reported before any impression carries null.
     */
    private var mSeq: String? = null

    private val admobBannerAdSize: AdSize
        get() {
            val display: Display = mHostActivity.windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)

            val widthPixels = outMetrics.widthPixels.toFloat()
            val density = outMetrics.density

            // Converts the width to dp for the adaptive size. For example, 1080 px at density 2.75
            // gives 392.7, which is truncated to 392.
            val adWidth = (widthPixels / density).toInt()

            // Get adaptive ad size and return for setting on the ad view.
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mHostActivity, adWidth)
        }

    private fun doLoad() {
        if (mDestroyed) {
            return
        }
        // AdView needs its size before loadAd, so setAdSize comes first.
        mAdmobBannerAdView?.setAdSize(admobBannerAdSize)
        mAdmobBannerAdView?.loadAd(AdRequest.Builder().build())
        LogUtils.i(TAG, "loadAd")
    }

    fun destroy() {
        // The flag is set first so that any later doLoad returns early instead of loading into a
        // destroyed view.
        mDestroyed = true
        mAdmobBannerAdView?.destroy()
    }

    companion object {
        private val TAG = BannerAdPresenter::class.java.simpleName
    }

    init {
        run {
            // Precondition: mAdBean.ads and each of its entries must be non-null, because the !!
            // operators throw otherwise.
            for (unitAdCfg in mAdBean.ads!!) {
                //is enable
                if (!unitAdCfg!!.isEnable) {
                    continue
                }
                // platform 0: AdMob
                if (unitAdCfg.platform == 0) {
                    // If banners are globally off, including before NCAdManager.init, no view is
                    // created and the container is left unchanged.
                    if (NCAdManager.isBannerAdEnable) {
                        mAdmobBannerAdView?.destroy()
                        mAdmobBannerAdView = AdView(mHostActivity)
                        // Debug builds load a fixed ad unit id instead of the configured one, but
                        // the tracker is still given unitAdCfg.id.
                        var id = if (BuildConfigUtils.getDebug(mHostActivity)) {
                            "ca-app-pub-3940256099942544/6300978111"
                        } else {
                            unitAdCfg.id
                        }
                        mAdmobBannerAdView?.adUnitId = id
                        mAdmobBannerAdView?.adListener = object : AdListener() {
                            override fun onAdOpened() {
                                // Clicks are reported from onAdOpened and carry the sequence id of
                                // the latest impression.
                                AdTracker.reportClick(
                                    mHostActivity,
                                    location,
                                    0,
                                    unitAdCfg.platform,
                                    unitAdCfg.id,
                                    mSeq
                                )
                                LogUtils.i(
                                    TAG,
                                    unitAdCfg.platform.toString() + "@" + unitAdCfg.id + ": onAdClicked"
                                )
                            }

                            override fun onAdLoaded() {
                                LogUtils.i(
                                    TAG,
                                    unitAdCfg.platform.toString() + "@" + unitAdCfg.id + ": onAdLoaded"
                                )
                            }

                            override fun onAdClosed() {
                                super.onAdClosed()
                            }

                            override fun onAdImpression() {
                                // A fresh id for each impression ties that show report to any
                                // clicks that follow it.
                                mSeq = UUIDUtils.generateUUID();
                                AdTracker.reportShow(
                                    mHostActivity,
                                    location,
                                    0,
                                    unitAdCfg.platform,
                                    unitAdCfg.id,
                                    mSeq
                                )
                            }
                        }
                        // Clearing the container first leaves it holding only the new view.
                        bannerAdContainer.removeAllViews()
                        bannerAdContainer.addView(mAdmobBannerAdView)
                        doLoad()
                    }
                }
            }
        }
    }
}
