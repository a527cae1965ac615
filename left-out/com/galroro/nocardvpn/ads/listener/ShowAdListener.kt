/*
 * Base class for show-time callbacks, overloaded by ad type, with all bodies empty.
 * InterstitialAdPresenter calls the interstitial overloads, the no-argument onAdImpression,
 * onAdClosed and onFailedToShow.
 */
package com.galroro.nocardvpn.ads.listener

import com.galroro.nocardvpn.ads.adtype.NCInterstitialAd
import com.galroro.nocardvpn.ads.adtype.NCNativeAd
import com.galroro.nocardvpn.ads.adtype.NCRewardedAd
import com.galroro.nocardvpn.ads.exception.AdException

open class ShowAdListener {
    open fun onAdOpened(ad: NCInterstitialAd) {}
    open fun onAdClosed() {}
    open fun onFailedToShow(e: AdException) {}
    open fun onAdClicked(ad: NCInterstitialAd) {}
    open fun onRewardedAdFailedToShow(errorCode: Int) {}
    open fun onAdOpened(ad: NCRewardedAd) {}
    open fun onAdImpression(ad: NCRewardedAd) {}
    fun onAdImpression() {}
    fun onAdClicked(ad: NCNativeAd) {}
    fun onAdOpened(ad: NCNativeAd) {}
}
