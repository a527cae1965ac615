/*
 * Sets up the AdMob SDK once and holds the per-format enable flags that the presenters check
 * before they create any ad. The flags can only be changed through init, and init always sets all
 * four to true. Until init runs they are false, so a presenter built earlier creates no ads. In
 * debug builds a fixed list of test device ids is registered with the SDK's request configuration.
 */
package com.galroro.nocardvpn.ads.manager

import android.content.Context
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.galroro.nocardvpn.util.BuildConfigUtils

object NCAdManager {
    var isInterstitialAdEnable = false
        private set
    var isVadRewardedAdEnable = false
        private set
    var isBannerAdEnable = false
        private set
    var isNativeAdEnable = false
        private set

    fun init(context: Context) {
        // Only the application context is handed to the SDK, not the Activity or other context
        // passed in.
        val appContext = context.applicationContext
        isInterstitialAdEnable = true
        isVadRewardedAdEnable = true
        isBannerAdEnable = true
        isNativeAdEnable = true
        MobileAds.initialize(appContext)
        // App volume is a fraction from 0 to 1, so ad audio plays at a tenth of the app's volume.
        MobileAds.setAppVolume(0.1f)
        if (BuildConfigUtils.getDebug(appContext)) {
            val testDeviceList: MutableList<String> = ArrayList()
            testDeviceList.add("BF1450B4EAAF08AA30BBF5E714AECB32")
            testDeviceList.add("D2D9091D0E4703A752F993CB51F0FCDD")
            testDeviceList.add("25B8CF6011168ABFB921339986506269")
            testDeviceList.add("73C505BA10C5B24774426D5233F0A01E")
            testDeviceList.add("EE21A557A4B248A462B30B1BDC9395E0")
            val configuration = RequestConfiguration.Builder().setTestDeviceIds(testDeviceList).build()
            MobileAds.setRequestConfiguration(configuration)
        }
    }
}
