/*
 * Loads, shows and tears down the host screen's interstitial, rewarded, native and banner ads,
 * configured from a JSON ad config read once at construction. The constructor builds every
 * presenter and then chains two LiveData sources: the core-service observer is attached only while
 * the network reports connected, and each true value loads all ad kinds, while false tears the
 * banner down. Host lifecycle events drive the rest: ON_START reloads the non-banner ads, and
 * ON_DESTROY sets the destroyed flag and destroys each presenter. The load state of "r1" and "n1"
 * is mirrored into a shared map that is republished through a MutableLiveData. Public calls pick
 * an ad by an int type and a location string.
 */
package com.galroro.nocardvpn.ads

import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.google.gson.GsonBuilder
import com.galroro.nocardvpn.R
import com.galroro.nocardvpn.ads.bean.AdConfig
import com.galroro.nocardvpn.ads.config.ConfigManager
import com.galroro.nocardvpn.ads.exception.AdException
import com.galroro.nocardvpn.ads.listener.AdLoadedListener
import com.galroro.nocardvpn.ads.listener.ShowAdListener
import com.galroro.nocardvpn.ads.manager.NCAdManager
import com.galroro.nocardvpn.ads.presenter.BannerAdPresenter
import com.galroro.nocardvpn.ads.presenter.InterstitialAdPresenter
import com.galroro.nocardvpn.ads.presenter.NativeAdPresenter
import com.galroro.nocardvpn.ads.presenter.RewardedAdPresenter
import com.galroro.nocardvpn.ads.view.NCNativeAdView
import com.galroro.nocardvpn.core.manager.CoreServiceManager
import com.galroro.nocardvpn.network.NetworkManager
import com.sdk.ssmod.IMSDK
import com.sdk.ssmod.IMSDK.VpnState
import org.json.JSONObject
import java.util.Objects

/**
 * Presenter used to display multiple ads.
 *
 * - Interstitial
 *   - 2x Interstitial: interstitial1, interstitial2
 *
 * - Rewarded
 *   - 1x Rewarded: r1
 *
 * - Native
 *   - 1x Native: n1
 *
 * - Banner
 *   - 1x Banner: b1
 *
 * Lifecycle:
 *
 * - UnInit: host activity ON_DESTROY
 *
 */
class NCAdPresenter(private val mHostActivity: AppCompatActivity) {

    /**
     * Parsed once in init. The init methods dereference pondConfig, rewarded1, banner1 and native1
     * with !!, so a config missing any of them throws during construction.
     */
    private val mAdConfig: AdConfig

    private var mInterstitialAdPresenter: InterstitialAdPresenter? = null
    private var mInterstitialAdExt1Presenter: InterstitialAdPresenter? = null

    private var mRewardedToAddTimeAdPresenter: RewardedAdPresenter? = null

    private var mWillDisconnectAdPresenter: NativeAdPresenter? = null

    private var mBannerAdContainer: ViewGroup? = null
    private var mAIOBannerAdPresenter: BannerAdPresenter? = null

    /**
     * Set only by onDestroy and never reset. Load methods and public calls check it first, so work
     * arriving after ON_DESTROY is skipped or reported as a failure.
     */
    private var mDestroyed = false

    /**
     * Each update reassigns this LiveData to the same mVadAds instance, so observers always
     * receive one shared map whose "r1" and "n1" entries have changed.
     */
    private val mVadAdsAsMutableLiveData: MutableLiveData<Map<String, Boolean>> = MutableLiveData<Map<String, Boolean>>()
    private val mVadAds: MutableMap<String, Boolean> = HashMap<String, Boolean>()

    private val mNetworkConnected: LiveData<Boolean>
    private val mCoreServiceConnected: LiveData<Boolean>

    init {
        val gson = GsonBuilder().create()
        // Both the !! and requireNonNull throw if the config manager or its "ad_config" object is
        // absent, so construction fails rather than running with no ad settings.
        mAdConfig = gson.fromJson(
            Objects.requireNonNull<JSONObject>(ConfigManager.getInstance(mHostActivity)!!.optJSONObject("ad_config")).toString(),
            AdConfig::class.java
        )

        mVadAdsAsMutableLiveData.value = mVadAds

        NCAdManager.init(mHostActivity)

        initInterstitialAd()
        initRewardedAd()

        initBannerAd()

        initNativeAd()

        mNetworkConnected = NetworkManager.getInstance(mHostActivity).connectedAsLiveData
        // Ignores the emitted VpnState and queries CoreServiceManager directly, so every VPN state
        // change yields the service's current connection status.
        mCoreServiceConnected = Transformations.map<VpnState?, Boolean>(
            IMSDK.vpnStateLiveData
        ) { vpnState: VpnState? -> CoreServiceManager.isCoreServiceConnected() }

        // Held in a local so the network observer can remove and re-add this exact instance.
        val coreServiceConnectedObserver =
            Observer { coreServiceConnected: Boolean? ->
                if ((coreServiceConnected != null) && (coreServiceConnected)) {
                    doLoadBannerAd()

                    doLoadInterstitialAd()

                    doLoadRewardedAd()

                    doLoadNativeAd()
                } else {
                    unInitBannerAd()
                }
            }

        // Each network emission first detaches the core-service observer and re-attaches it only
        // when connected. A freshly attached observer receives the mapped LiveData's latest value
        // if one exists, so regaining the network starts a new load pass, while losing it stops
        // reacting to VPN changes.
        mNetworkConnected.observe(
            mHostActivity,
        ) { networkConnected: Boolean? ->
            mCoreServiceConnected.removeObserver(coreServiceConnectedObserver)

            if ((networkConnected != null) && (networkConnected)) {
                mCoreServiceConnected.observe(mHostActivity, coreServiceConnectedObserver)
            }
        }

        // Observer is bound to the host lifecycle. ON_START runs on every return to the
        // foreground, and ON_DESTROY runs once at the end.
        mHostActivity.lifecycle.addObserver(
            LifecycleEventObserver { source: LifecycleOwner, event: Lifecycle.Event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    this.onDestroy()
                }

                if (event == Lifecycle.Event.ON_START) {
                    this.onStart()
                }
            }
        )
    }

    /**
     * Sets the flag before destroying presenters, so any callback fired during teardown finds it
     * set and skips reloading.
     */
    private fun onDestroy() {
        mDestroyed = true

        unInitBannerAd()
        unInitNativeAd()
        unInitRewardedAd()
        unInitInterstitialAd()
    }

    /**
     * Reloads everything except the banner, which is rebuilt only by the core-service observer.
     */
    private fun onStart() {
        if (!CoreServiceManager.isCoreServiceConnected()) {
            return
        }

        doLoadInterstitialAd()

        doLoadRewardedAd()

        doLoadNativeAd()
    }

    private fun initInterstitialAd() {
        mInterstitialAdPresenter = InterstitialAdPresenter(
            mHostActivity,
            mAdConfig.pondConfig!!.interstitial1
        )

        // Closing either interstitial reloads both presenters, not just the one that closed.
        mInterstitialAdPresenter!!.vadAdLoadedListener =
            object : AdLoadedListener {
                override fun onAdClosed() {
                    doLoadInterstitialAd()
                }
            }

        mInterstitialAdExt1Presenter = InterstitialAdPresenter(
            mHostActivity,
            mAdConfig.pondConfig!!.interstitial2
        )

        mInterstitialAdExt1Presenter!!.vadAdLoadedListener =
            object : AdLoadedListener {
                override fun onAdClosed() {
                    doLoadInterstitialAd()
                }
            }
    }

    private fun unInitInterstitialAd() {
        if (mInterstitialAdPresenter != null) {
            mInterstitialAdPresenter!!.destroy()
        }

        if (mInterstitialAdExt1Presenter != null) {
            mInterstitialAdExt1Presenter!!.destroy()
        }
    }

    private fun doLoadInterstitialAd() {
        if (mDestroyed) {
            return
        }

        // Ads are requested only while the core service is connected, which is checked again here
        // because this also runs from close callbacks.
        if (!CoreServiceManager.isCoreServiceConnected()) {
            return
        }

        if (mInterstitialAdPresenter != null) {
            mInterstitialAdPresenter!!.loadAd()
        }

        if (mInterstitialAdExt1Presenter != null) {
            mInterstitialAdExt1Presenter!!.loadAd()
        }
    }

    private fun initRewardedAd() {
        mRewardedToAddTimeAdPresenter = RewardedAdPresenter(
            mHostActivity, mAdConfig.rewarded1!!,
            "r1"
        )

        // After the ad closes it is reloaded, and each loaded-state change updates the "r1" entry
        // and republishes the map.
        mRewardedToAddTimeAdPresenter!!.vadAdLoadedListener =
            object : AdLoadedListener {
                override fun onAdClosed() {
                    doLoadRewardedAd(mRewardedToAddTimeAdPresenter!!)
                }

                override fun onLoadedChanged(loaded: Boolean) {
                    mVadAds.put("r1", loaded)
                    mVadAdsAsMutableLiveData.value = mVadAds
                }
            }
    }

    private fun unInitRewardedAd() {
        mRewardedToAddTimeAdPresenter?.destroy()
    }

    private fun doLoadRewardedAd() {
        if (mDestroyed) {
            return
        }

        // Assumes initRewardedAd already ran in the constructor. The two-argument overload repeats
        // the destroyed check and adds the core-service check.
        doLoadRewardedAd(mRewardedToAddTimeAdPresenter!!)
    }

    private fun doLoadRewardedAd(rewardedAdPresenter: RewardedAdPresenter) {
        if (mDestroyed) {
            return
        }

        if (!CoreServiceManager.isCoreServiceConnected()) {
            return
        }

        rewardedAdPresenter.loadAd()
    }

    private fun initBannerAd() {
        mBannerAdContainer =
            mHostActivity.findViewById(R.id.banner_ad_container)
    }

    /**
     * Clears the container before destroying the presenter and nulls the field, so a second call
     * only clears the container again.
     */
    private fun unInitBannerAd() {
        mBannerAdContainer?.removeAllViews()
        if (mAIOBannerAdPresenter != null) {
            mAIOBannerAdPresenter!!.destroy()
            mAIOBannerAdPresenter = null
        }
    }

    /**
     * Every connected emission discards the previous banner and builds a new BannerAdPresenter in
     * the same container. The !! throws if the host layout has no banner_ad_container view.
     */
    private fun doLoadBannerAd() {
        unInitBannerAd()

        mAIOBannerAdPresenter = BannerAdPresenter(
            mHostActivity,
            mAdConfig.banner1!!,
            "b1",
            mBannerAdContainer!!
        )
    }

    private fun initNativeAd() {
        mWillDisconnectAdPresenter = NativeAdPresenter(
            mHostActivity, mAdConfig.native1!!,
            "n1"
        )

        // Only load-state changes are tracked for the native ad. It is not reloaded on close,
        // unlike the interstitial and rewarded ads.
        mWillDisconnectAdPresenter!!.vadAdLoadedListener =
            object : AdLoadedListener {
                override fun onLoadedChanged(loaded: Boolean) {
                    mVadAds.put("n1", loaded)
                    mVadAdsAsMutableLiveData.value = mVadAds
                }
            }
    }

    private fun unInitNativeAd() {
        mWillDisconnectAdPresenter?.destroy()
    }

    private fun doLoadNativeAd() {
        if (mDestroyed) {
            return
        }

        doLoadNativeAd(mWillDisconnectAdPresenter!!)
    }

    private fun doLoadNativeAd(nativeAdPresenter: NativeAdPresenter) {
        if (mDestroyed) {
            return
        }

        if (!CoreServiceManager.isCoreServiceConnected()) {
            return
        }

        nativeAdPresenter.loadAd()
    }

    /**
     * @param adType 0:none, 1:interstitial, 2:native, 3:rewarded
     */
    fun isAdLoaded(location: String, adType: Int): Boolean {
        if (mDestroyed) {
            return false
        }

        // For type 1 the location is ignored, and the result is true if either interstitial is
        // loaded. isAdLoaded("n2", 2) throws, as does any type other than 1 to 3, which falls
        // through to the final throw.
        when (adType) {
            0 -> throw RuntimeException()
            1 -> return (mInterstitialAdPresenter?.isLoaded() == true) ||
                (mInterstitialAdExt1Presenter?.isLoaded() == true)
            2 -> when (location) {
                "n1" -> return mWillDisconnectAdPresenter!!.isLoaded()
                else -> throw RuntimeException()
            }
            3 -> when (location) {
                "r1" -> return mRewardedToAddTimeAdPresenter!!.isLoaded()
                else -> throw RuntimeException()
            }
        }
        throw RuntimeException()
    }

    /**
     * @param adType 0:none, 1:interstitial, 2:native, 3:rewarded
     */
    fun showAd(location: String, adType: Int): Boolean {
        // When destroyed, an AdException goes to onFailedToShow of the primary interstitial or the
        // rewarded presenter, and false is returned. Native and other types return false without
        // that notice.
        if (mDestroyed) {
            val errMsg = "Presenter is destroyed. adType=" + adType + ", location=" + location
            val e = AdException(errMsg)
            when (adType) {
                1 -> mInterstitialAdPresenter?.onFailedToShow(e)
                3 -> mRewardedToAddTimeAdPresenter?.onFailedToShow(e)
            }
            return false
        }

        when (adType) {
            0 -> throw RuntimeException()
            1 -> {
                // The primary interstitial takes priority. The second one is shown only when the
                // primary is not loaded.
                if (mInterstitialAdPresenter?.isLoaded() == true) {
                    mInterstitialAdPresenter!!.show()
                } else if (mInterstitialAdExt1Presenter?.isLoaded() == true) {
                    mInterstitialAdExt1Presenter!!.show()
                }
            }
            // Native ads cannot be shown through this method, and every location throws. The view
            // is obtained through getVadNativeAdView instead.
            2 -> when (location) {
                "n1" -> throw RuntimeException()
                else -> throw RuntimeException()
            }
            3 -> when (location) {
                "r1" -> mRewardedToAddTimeAdPresenter!!.show(
                    mHostActivity
                )
                else -> throw RuntimeException()
            }
            else -> throw RuntimeException()
        }

        return true
    }

    /**
     * @param adType 0:none, 1:interstitial, 2:native, 3:rewarded
     */
    fun setVadShowAdListener(listener: ShowAdListener?, location: String, adType: Int) {
        if (mDestroyed) {
            return
        }

        // For type 1, the same listener is assigned to both interstitial presenters, so whichever
        // one shows reports to it. Passing null clears the listener.
        when (adType) {
            0 -> throw RuntimeException()
            1 -> {
                mInterstitialAdPresenter?.vadShowAdListener = listener
                mInterstitialAdExt1Presenter?.vadShowAdListener = listener
            }
            2 -> when (location) {
                "n1" -> mWillDisconnectAdPresenter!!.vadShowAdListener =
                    listener

                else -> throw RuntimeException()
            }
            3 -> when (location) {
                "r1" -> mRewardedToAddTimeAdPresenter!!.vadShowAdListener =
                    listener

                else -> throw RuntimeException()
            }
            else -> throw RuntimeException()
        }
    }

    /**
     * Returns null when destroyed or when no native presenter exists. Any location other than "n1"
     * throws.
     */
    fun getVadNativeAdView(location: String): NCNativeAdView? {
        if (mDestroyed) {
            return null
        }

        when (location) {
            "n1" -> return if (mWillDisconnectAdPresenter != null)
                mWillDisconnectAdPresenter!!.getNCNativeAdView() else null
            else -> throw RuntimeException()
        }
    }
}
