/*
 * Holds one NCInterstitialAd for each enabled AdMob config entry and coordinates how they load,
 * retry and show. Loading either starts every ad at once or runs a waterfall that moves to the
 * next index when an ad fails. Each ad also retries itself with growing delays. Events from the
 * ads are passed on to whichever AdLoadedListener and ShowAdListener callers have set. Loads run
 * only while the core service is connected, and after destroy nothing loads or shows.
 */
package com.galroro.nocardvpn.ads.presenter

import android.app.Activity
import com.galroro.nocardvpn.ads.adtype.NCInterstitialAd
import com.galroro.nocardvpn.ads.bean.AdBean
import com.galroro.nocardvpn.ads.exception.AdException
import com.galroro.nocardvpn.ads.listener.AdLoadedListener
import com.galroro.nocardvpn.ads.listener.NCAdListener
import com.galroro.nocardvpn.ads.listener.ShowAdListener
import com.galroro.nocardvpn.ads.manager.NCAdManager
import com.galroro.nocardvpn.core.manager.CoreServiceManager
import com.galroro.nocardvpn.util.ThreadUtils

class InterstitialAdPresenter(
    private val mActivity: Activity,
    private val mAdBean: AdBean?
) {
    /**
     * Filled once in init, in config order. That order sets the waterfall sequence and decides
     * which loaded ad show picks.
     */
    private val mNCInterstitialAds = mutableListOf<NCInterstitialAd>()
    private var mDestroyed = false
    private var mAdLoadedListener: AdLoadedListener? = null
    private var mShowAdListener: ShowAdListener? = null

    /**
     * Returns true when any ad is loaded, so show will find something to display.
     */
    fun isLoaded(): Boolean {
        for (ad in mNCInterstitialAds) {
            if (ad.isLoaded) {
                return true
            }
        }
        return false
    }

    fun loadAd() {
        // A null bean or isParallel false selects the waterfall, starting at index 0.
        if (mAdBean?.isParallel == true) {
            loadAdWithParallel()
        } else {
            loadAdByIndex(0)
        }
    }

    /**
     * Each ad's retry budget is reset before its load begins.
     */
    fun loadAdWithParallel() {
        for (ad in mNCInterstitialAds) {
            ad.resetRetryTimes()
            doLoad(ad)
        }
    }

    /**
     * The waterfall stops past the end of the list, at a platform-200 ad or at an ad that is
     * already loaded. An ad that is already loading gets the fallback listener but no second load.
     */
    private fun loadAdByIndex(index: Int) {
        if (index >= mNCInterstitialAds.size) {
            return
        }
        val ad: NCInterstitialAd = mNCInterstitialAds.get(index)
        if (ad.platform == 200) {
            return
        }
        if (ad.isLoaded) {
            return
        }
        // This listener is reinstalled on every call. When this ad fails, it starts the next
        // index, which chains the waterfall.
        ad.setVadListener2(object : NCAdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                loadAdByIndex(index + 1)
            }
        })
        //待加载
        if (ad.isLoading) {
            return
        }
        ad.resetRetryTimes()
        doLoad(ad)
    }

    fun setVadAdLoadedListener(mAdLoadedListener: AdLoadedListener?) {
        this.mAdLoadedListener = mAdLoadedListener
    }

    /**
     * Shows at most one ad, the first loaded one in list order. If none is loaded, nothing happens
     * and no listener is called.
     */
    fun show() {
        for (ad in mNCInterstitialAds) {
            if (ad.isLoaded) {
                doShow(ad)
                break
            }
        }
    }

    fun setVadShowAdListener(mShowAdListener: ShowAdListener?) {
        this.mShowAdListener = mShowAdListener
    }

    private fun doLoad(ad: NCInterstitialAd) {
        if (mDestroyed) {
            return
        }
        // When the service is disconnected the load is skipped silently, and no retry is scheduled
        // here.
        if (CoreServiceManager.isCoreServiceConnected) {
            ad.loadAd()
        }
    }

    private fun doShow(ad: NCInterstitialAd) {
        if (mDestroyed) {
            return
        }
        ad.show()
    }

    fun destroy() {
        // Retries already posted still run, but doLoad returns early for them.
        mDestroyed = true
    }

    /**
     * Show failures are passed to the show listener if one is set, and dropped otherwise.
     */
    fun onFailedToShow(e: AdException) {
        mShowAdListener?.onFailedToShow(e)
    }

    init {
        // mAdBean and its ads list must be non-null, because the !! throws otherwise.
        for (config in mAdBean?.ads!!) {
            //is enable
            if (!config!!.isEnable) {
                continue
            }
            when (config.platform) {
                // platform 0: AdMob
                0 -> {
                    // If interstitials are globally disabled, including before NCAdManager.init,
                    // the entry is skipped. The list may then stay empty, so isLoaded stays false.
                    if (NCAdManager.isInterstitialAdEnable) {
                        val vadInterstitialAd = NCInterstitialAd(
                            mActivity,
                            config.platform,
                            config.id
                        )
                        if (config.platform != 200) {
                            vadInterstitialAd.setVadListener1(object : NCAdListener() {
                                override fun onAdClosed() {
                                    mAdLoadedListener?.onAdClosed()
                                    mShowAdListener?.onAdClosed()
                                }

                                override fun onAdLoaded() {
                                }

                                override fun onAdFailedToLoad(errorCode: Int) {
                                    // Retries stop once the count reaches 0. Starting from 3, the
                                    // waits are 1 s, then 2 s, then 3 s, and a fourth failure ends
                                    // the retries.
                                    if (vadInterstitialAd.retryTimes <= 0) {
                                        return
                                    }
                                    // The count is captured before posting, so the value written
                                    // back is always one less than it was at the failure.
                                    val retryTimes: Int = vadInterstitialAd.retryTimes
                                    ThreadUtils.delayRunOnMainThread({
                                        vadInterstitialAd.retryTimes = retryTimes - 1
                                        doLoad(vadInterstitialAd)
                                    }, (4 - retryTimes) * 1000L)
                                }

                                override fun onAdOpened() {
                                    mShowAdListener?.onAdOpened(vadInterstitialAd)
                                }

                                override fun onAdClicked() {
                                    mShowAdListener?.onAdClicked(vadInterstitialAd)
                                }

                                override fun onAdImpression() {
                                    mShowAdListener?.onAdImpression()
                                }
                            })
                        }
                        mNCInterstitialAds.add(vadInterstitialAd)
                    }
                }
            }
        }
    }
}
