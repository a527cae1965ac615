/*
 * Connects an activity to four ad wrappers (banner, interstitial, native and rewarded) and decides
 * when they are built, loaded and torn down. The constructor parses the ad config and starts the
 * Combo SDK. Network status then controls whether the core-service connection is observed and
 * whether the user profile is fetched. Both the SDK callback and the profile fetch flip flags on
 * one shared AdInitState; its observer rebuilds every wrapper with the profile's ad ids and loads
 * them if the service is already up. Callers check, show, attach listeners to and log ads by a
 * location string plus an adType code.
 */
package com.galroro.nocardvpn.newads

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.lifecycleScope
import com.combomediation.sdk.InitCallback
import com.google.gson.GsonBuilder
import com.evvotia.common.userprofile.bean.AdUserProfile
import com.evvotia.common.userprofile.network.UserProfileRetrofit
import com.galroro.nocardvpn.R
import com.galroro.nocardvpn.ads.bean.AdConfig
import com.galroro.nocardvpn.ads.config.ConfigManager
import com.galroro.nocardvpn.ads.manager.OwnAdManager
import com.galroro.nocardvpn.ads.track.AdTracker
import com.galroro.nocardvpn.core.manager.CoreServiceManager
import com.galroro.nocardvpn.network.NetworkManager
import com.galroro.nocardvpn.newads.adtype.AdBanner
import com.galroro.nocardvpn.newads.adtype.AdInterstitial
import com.galroro.nocardvpn.newads.adtype.AdNativeManual
import com.galroro.nocardvpn.newads.adtype.AdRewarded
import com.galroro.nocardvpn.newads.bean.AdInitState
import com.galroro.nocardvpn.newads.listener.NCAdMaxShowListener
import com.galroro.nocardvpn.util.BuildConfigUtils
import com.galroro.nocardvpn.util.LogUtils
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NCAdPresenter1(
    private val mHostActivity: AppCompatActivity
) {
    /**
     * Set only in onDestroy; afterwards the load methods return early and the queries return false
     * or null.
     */
    private var mDestroyed = false
    /**
     * Stays null until a fetch succeeds; until then every wrapper is built with an empty ad id.
     */
    private var adUserProfile: AdUserProfile? = null
    private var mBannerAdContainer: ViewGroup? = null
    private var mAdBanner: AdBanner? = null
    private var mAdInterstitial: AdInterstitial? = null
    private var mAdNative: AdNativeManual? = null
    private var mAdRewarded: AdRewarded? = null

    private val mVadAdsAsMutableLiveData: MutableLiveData<Map<String, Boolean>> = MutableLiveData()
    private val mVadAds: MutableMap<String, Boolean> = HashMap()

    /**
     * One AdInitState object is changed in place by both the SDK callback and the profile fetch,
     * then re-posted so its observer runs again.
     */
    private val needInitComboAd = MutableLiveData(AdInitState())
    /**
     * This can fire more than once, once per flag change. Old wrappers are therefore destroyed
     * before new ones replace the fields.
     */
    private val mInitComboAdObserver = Observer<AdInitState> {
        if (it.enableInitComboAd()) {
            unInitInterstitialAd()
            unInitNativeAd()
            unInitRewardedAd()
            unInitBannerAd()

            initBannerAd()
            initInterstitialAd()
            initNativeAd()
            initRewardedAd()
            // Rebuilt ads load at once if the service connected before the profile came.
            if (CoreServiceManager.isCoreServiceConnected() == true) {
                startAutoLoad()
                doLoadBannerAd()
                doLoadInterstitialAd()
                doLoadRewardedAd()
                doLoadNativeAd()
            }
        }
    }

    private val mAdConfig: AdConfig

    private val mNetworkConnected: LiveData<Boolean>
    private val mCoreServiceConnected: LiveData<Boolean>

    private val tag: String = NCAdPresenter1::class.java.name

    init {
        /* 本地化配置 */
        val gson = GsonBuilder().create()
        // The double-bang throws if the config is not loaded yet. The config is turned into a JSON
        // string and parsed back into AdConfig.
        val jsonObject = ConfigManager.getInstance(mHostActivity).vcfg!!.toString()
        mAdConfig = gson.fromJson(jsonObject, AdConfig::class.java)
        mVadAdsAsMutableLiveData.value = mVadAds

        /* 初始化 Combo SDK */
        OwnAdManager.getInstance(mHostActivity).init(object : InitCallback {
            override fun onSuccess() {
                needInitComboAd.value?.let {
                    it.isComboInitialized = true
                }

                // postValue hands the same mutated object to the main thread, so observers see the
                // updated flag.
                needInitComboAd.postValue(needInitComboAd.value)
            }

            // An SDK init error leaves isComboInitialized false, so the rebuild observer never
            // builds wrappers from this source.
            override fun onError(error: com.combomediation.sdk.utils.error.Error?) {}
        })

        // 网络连接状态
        mNetworkConnected = NetworkManager.getInstance(mHostActivity).connectedAsLiveData

        // 服务连接状态
        mCoreServiceConnected = Transformations.map(CoreServiceManager.connectedServerAsLiveData) {
            CoreServiceManager.isCoreServiceConnected()
        }

        // mCoreServiceConnected 连接状态
        val mCoreServiceConnectedObserver = Observer<Boolean> {
            if (it != null && it) {
                startAutoLoad()
                doLoadBannerAd()
                doLoadInterstitialAd()
                doLoadRewardedAd()
                doLoadNativeAd() // 服务连接成功之后，先把 广告 加载
            } else {
                stopAutoLoad()
                unInitBannerAd()
            }
        }

        // 网络连接状态
        mNetworkConnected.observe(mHostActivity, object : Observer<Boolean> {
            override fun onChanged(connected: Boolean?) {
                // Removing the observer first stops it from being registered twice. Offline it
                // stays removed, so service changes are ignored until the network returns.
                mCoreServiceConnected.removeObserver(mCoreServiceConnectedObserver)

                if (connected != null && connected) {
                    // Re-observing while the activity is active delivers the current service state
                    // at once, so every reconnect reloads the ads.
                    mCoreServiceConnected.observe(
                        mHostActivity,
                        mCoreServiceConnectedObserver
                    )

                    // Runs on every reconnect, but returns early once a profile is held.
                    getUserProfile()
                }
            }
        })

        // ON_START reloads the full-screen and native ads, and ON_DESTROY tears everything down.
        mHostActivity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                onDestroy()
            }

            if (event == Lifecycle.Event.ON_START) {
                onStart()
            }
        })

        // The LiveData starts with a fresh AdInitState, so this observer also runs once with the
        // initial value after it is registered.
        needInitComboAd.observe(mHostActivity, mInitComboAdObserver)
    }

    private fun onDestroy() {
        mDestroyed = true

        unInitBannerAd()
        unInitNativeAd()
        unInitRewardedAd()
        unInitInterstitialAd()
        needInitComboAd.removeObserver(mInitComboAdObserver)
    }

    /**
     * The banner is not reloaded here; it reloads only through the service-connection and rebuild
     * paths.
     */
    private fun onStart() {
        if (!CoreServiceManager.isCoreServiceConnected()) return

        doLoadInterstitialAd()
        doLoadRewardedAd()
        doLoadNativeAd()
    }

    private fun initInterstitialAd() {
        mAdInterstitial = AdInterstitial(
            mHostActivity, adUserProfile?.interstitialId ?: ""
        )
    }

    private fun unInitInterstitialAd() {
        mAdInterstitial?.destroy()
    }

    private fun doLoadInterstitialAd() {
        if (mDestroyed) return
        // 服务连接之后再去加载广告
        if (!CoreServiceManager.isCoreServiceConnected()) return

        // Does nothing until the rebuild observer has created the wrapper.
        mAdInterstitial?.loadAd()
    }

    private fun initRewardedAd() {
        mAdRewarded = AdRewarded(
            mHostActivity, adUserProfile?.rewardedId ?: ""
        )
    }

    private fun unInitRewardedAd() {
        mAdRewarded?.destroy()
    }

    /**
     * Unlike the interstitial and native loads, this does not check the core-service connection.
     */
    private fun doLoadRewardedAd() {
        if (mDestroyed) return

        mAdRewarded?.load()
    }

    /**
     * Only looks up the container. The banner itself is created in doLoadBannerAd.
     */
    private fun initBannerAd() {
        mBannerAdContainer = mHostActivity.findViewById(R.id.banner_ad_container)
    }

    private fun unInitBannerAd() {
        mBannerAdContainer?.removeAllViews()
        mAdBanner?.destroy()
        mAdBanner = null
    }

    /**
     * Each call destroys the current banner and builds a new one at location "b1". With no
     * container in the layout, no banner exists.
     */
    private fun doLoadBannerAd() {
        unInitBannerAd()
        if (mBannerAdContainer != null) {
            mAdBanner = AdBanner(
                mHostActivity, adUserProfile?.bannerId ?: "", mBannerAdContainer!!, "b1"
            )
        }
    }

    private fun initNativeAd() {
        // Inflated with no parent. Only the inner frame view is passed on; the wrapper may receive
        // null if that id is absent.
        val maxNativeAdView =
            LayoutInflater.from(mHostActivity).inflate(
                R.layout.vad_max_native_ad_view_layout, null
            )

        mAdNative = AdNativeManual(
            mHostActivity, adUserProfile?.nativeId ?: "", maxNativeAdView?.findViewById(
                R.id.frame_max_native
            )
        )
    }

    private fun unInitNativeAd() {
        mAdNative?.destroy()
    }

    private fun doLoadNativeAd() {
        if (mDestroyed) return

        // 服务连接之后再去加载广告
        if (!CoreServiceManager.isCoreServiceConnected()) return

        mAdNative?.load()
    }

    // adType: 1 interstitial, 2 native, 3 rewarded; anything else is rejected
    fun isAdLoaded(location: String, adType: Int): Boolean {
        // Interstitial accepts any location, native requires "n1" and rewarded requires "r1". A
        // wrapper that has not been built yet gives false.
        if (mDestroyed) return false
        return when (adType) {
            0 -> throw RuntimeException()
            1 -> {
                mAdInterstitial?.let {
                    return it.isLoaded()
                }
                return false
            }
            2 -> {
                if (!TextUtils.equals(location, "n1")) throw RuntimeException()
                mAdNative?.let {
                    return it.isLoaded()
                }

                return false
            }
            3 -> {
                if (!TextUtils.equals(location, "r1")) throw RuntimeException()

                mAdRewarded?.let {
                    return it.isLoaded()
                }
                return false
            }
            else -> throw RuntimeException()
        }
    }

    fun showAd(location: String, adType: Int): Boolean {
        // "c2" stops auto-load on every wrapper before anything else, even after destroy.
        if (location == "c2") stopAutoLoad()
        // After destroy, interstitial and rewarded show calls are still made, but the result is
        // false.
        if (mDestroyed){
            if (adType == 1){
                mAdInterstitial?.run {
                    show(location)
                }
            }else if (adType == 3){
                mAdRewarded?.run {
                    show(location)
                }
            }

            return false
        }

        // Returns true for any valid adType even if the wrapper is missing. Here native has no
        // location check, unlike isAdLoaded.
        when (adType) {
            0 -> throw RuntimeException()
            1 -> {
                mAdInterstitial?.let {
                    it.show(location)
                }
            }

            2 -> {
                mAdNative?.let {
                    it.show(location)
                }
            }

            3 -> {
                if (!TextUtils.equals(location, "r1")) throw RuntimeException()

                mAdRewarded?.let {
                    it.show(location)
                }
            }

            else -> throw RuntimeException()
        }
        return true
    }

    fun setVadShowAdListener(
        listener: NCAdMaxShowListener?,
        location: String, adType: Int
    ){
        if (mDestroyed) return

        when (adType) {
            0 -> throw RuntimeException()

            1 -> {
                // Interstitial uses a safe call, but native and rewarded use double-bang, so
                // setting their listener before the first rebuild throws.
                mAdInterstitial?.mShowAdListener = listener
            }

            2 -> {
                if (!TextUtils.equals(location, "n1")) throw RuntimeException()

                mAdNative!!.mShowAdListener = listener
            }

            3 -> {
                if (!TextUtils.equals(location, "r1")) throw RuntimeException()

                mAdRewarded!!.mShowAdListener = listener
            }

            else -> throw RuntimeException()
        }
    }

    fun getVadNativeAdView(location: String): ViewGroup? {
        if (mDestroyed) return null
        // Only "n1" is accepted; any other location throws.
        if (!TextUtils.equals(location, "n1")) throw RuntimeException()

        return mAdNative?.maxNativeView
    }

    private fun getUserProfile() {
        // 如果用户配置已经获取到了，就不用继续获取用户配置了
        if (adUserProfile != null) return

        // Runs on the main thread so the assignment and the LiveData update happen on the same
        // thread the observers use; the host's scope cancels it when the activity is destroyed.
        mHostActivity.lifecycleScope.launch(Dispatchers.Main) {
            adUserProfile =
                // 获取用户配置
                UserProfileRetrofit(BuildConfigUtils.isDebug()).getUserProfile(
                    mHostActivity, BuildConfigUtils.getCnl(
                        mHostActivity
                    )
                )
            // A null profile leaves isUserInitialized false, so the fetch is tried again on the
            // next network reconnect.
            if (adUserProfile != null) {
                needInitComboAd.value?.let {
                    it.isUserInitialized = true
                }

                needInitComboAd.postValue(needInitComboAd.value)
            }
        }
    }

    fun logToShow(location: String, adType: Int, seq: String = "") {
        // adType 0 is ignored without logging anything.
        if (adType == 0) return

        // A missing wrapper throws through the double-bang, and the catch reports a failed show
        // instead. For example, logToShow("n1", 2) before the first rebuild reports adType 2 with
        // success false and a random UUID when seq is empty.
        try {
            when (adType) {
                1 -> {
                    mAdInterstitial!!.logToShow(location, seq)
                }

                2 -> {
                    mAdNative!!.logToShow(location, seq)
                }

                3 -> {
                    mAdRewarded!!.logToShow(location, seq)
                }

                else -> {
                    LogUtils.w(tag, "adType $adType is not in  NCAdCT.AD_TYPE Combo type (3, 0, 2, 1)")
                }
            }
        } catch (ex: NullPointerException) {
            AdTracker.reportToShow(
                mHostActivity, location, adType, if (TextUtils.isEmpty(seq)) UUID.randomUUID()
                    .toString() else seq, false
            )
        }
    }

    private fun startAutoLoad() {
        // Affects only the wrappers that exist at this moment; a null wrapper is skipped.
        mAdBanner?.startToAutoLoad()
        mAdInterstitial?.startToAutoLoad()
        mAdNative?.startToAutoLoad()
        mAdRewarded?.startToAutoLoad()
    }

    private fun stopAutoLoad() {
        mAdBanner?.stopToAutoLoad()
        mAdInterstitial?.stopToAutoLoad()
        mAdNative?.stopToAutoLoad()
        mAdRewarded?.stopToAutoLoad()
    }
}
