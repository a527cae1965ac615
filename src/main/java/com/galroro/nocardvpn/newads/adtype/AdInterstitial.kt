/*
 * Wraps one Combo interstitial. The constructor resolves the unit id and attaches a listener that
 * forwards show, click, show-failure and close events to mShowAdListener, each tagged with mAdId.
 * Loading is explicit through loadAd, or happens inside show when no ad is ready. Reload after
 * close is turned on or off through the static Combo switch rather than on this instance.
 */
package com.galroro.nocardvpn.newads.adtype

import android.app.Activity
import android.text.TextUtils
import com.combomediation.sdk.Combo
import com.combomediation.sdk.interstitial.ComboInterstitialAd
import com.combomediation.sdk.interstitial.InterstitialAdListener
import com.combomediation.sdk.utils.error.Error
import com.combomediation.sdk.utils.model.Scene
import com.galroro.nocardvpn.newads.AdUnitFactory

class AdInterstitial(context: Activity, private val adId: String) : NCMaxBaseAd() {

    /**
     * An empty adId falls back to the factory id for index 1.
     */
    private val mAdId: String = if (TextUtils.isEmpty(adId)) {
        AdUnitFactory.generateAdUnitIdRelease(1)
    } else {
        adId
    }

    private val interstitial: ComboInterstitialAd

    init {
        interstitial = ComboInterstitialAd(mAdId)
        interstitial.setAdListener(object : InterstitialAdListener {
            override fun onInterstitialAdAvailabilityChanged(isAvailable: Boolean) {
            }

            override fun onInterstitialAdShowed(scene: Scene) {
                mShowAdListener?.onAdShow(
                    transAdMetaToMaxConfig(mAdId)
                )
            }

            override fun onInterstitialAdClicked(scene: Scene) {
                mShowAdListener?.onAdClicked(
                    transAdMetaToMaxConfig(mAdId)
                )
            }

            // A show failure is reported through onAdFailedLoaded, with the SDK's error code and
            // message.
            override fun onInterstitialAdShowFailed(scene: Scene, e: Error) {
                mShowAdListener?.onAdFailedLoaded(
                    transAdMetaToMaxConfig(mAdId, errCode = e.errorCode, errorMsg = e.errorMessage)
                )
            }

            override fun onInterstitialAdClosed(scene: Scene) {
                mShowAdListener?.onAdClosed(
                    transAdMetaToMaxConfig(mAdId)
                )
            }
        })
    }

    fun show(placementId: String) {
        // For example, a ready ad is shown at once. If none is ready, placement "c2" simply
        // returns, while any other placement starts a load and shows nothing on this call.
        if (isLoaded()) {
            interstitial.showAd()
        } else if (placementId != "c2") {
            interstitial.loadAd()
        }
    }

    fun isLoaded(): Boolean {
        return interstitial.isReady
    }

    fun loadAd() {
        interstitial.loadAd()
    }

    fun logToShow(placementId: String, ext: String?) {
        interstitial.logToShow(placementId)
    }

    fun startToAutoLoad() {
        Combo.setAutoLoadAfterClose(true)
    }

    fun stopToAutoLoad() {
        Combo.setAutoLoadAfterClose(false)
    }

    fun destroy() {
    }
}
