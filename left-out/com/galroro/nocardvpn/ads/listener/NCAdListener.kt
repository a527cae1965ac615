/*
 * Base class for ad lifecycle callbacks, with empty defaults. InterstitialAdPresenter subclasses
 * it once for each ad it builds.
 */
package com.galroro.nocardvpn.ads.listener

open class NCAdListener {
    open fun onAdClosed() {}
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(errorCode: Int) {}
    open fun onAdOpened() {}
    open fun onAdClicked() {}
    open fun onRewardedAdFailedToShow(errorCode: Int) {}
    open fun onAdImpression() {}
    open fun onAdLoad() {}
}
