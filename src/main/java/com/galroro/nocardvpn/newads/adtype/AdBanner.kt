/*
 * Wraps one Combo banner. The constructor settles the unit id, builds a ComboBannerAd with a
 * listener and starts loading at once, so creating the object is what requests an ad. When the ad
 * loads, the listener logs the show and moves the returned view into parentView, replacing
 * whatever that view held. Load failures and clicks go to mShowAdListener as NCMaxAdListenerConfig
 * values built by the base class, and destroy releases the SDK object.
 */
package com.galroro.nocardvpn.newads.adtype

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.combomediation.sdk.banner.BannerAdListener
import com.combomediation.sdk.banner.ComboBannerAd
import com.combomediation.sdk.utils.error.Error
import com.galroro.nocardvpn.newads.AdUnitFactory

class AdBanner (private val context: Activity, adId: String, parentView: ViewGroup, placementId: String) : NCMaxBaseAd() {


    /**
     * An empty adId falls back to the id AdUnitFactory generates for index 0; any other value is
     * used as given.
     */
    private val mAdId: String = if (TextUtils.isEmpty(adId)) {
        AdUnitFactory.generateAdUnitIdRelease(0)
    } else {
        adId
    }


    private var comboBanner: ComboBannerAd? = null

    init {
        comboBanner = ComboBannerAd(mAdId, placementId, object : BannerAdListener {
            override fun onBannerAdLoaded(placementId: String, view: View) {
                try {
                    comboBanner?.logToShow()
                    // A view still attached to another parent must be detached first, because
                    // addView throws if the child already has a parent.
                    if (view.parent != null) {
                        (view.parent as ViewGroup).removeView(view)
                    }
                    parentView.removeAllViews()
                    val params = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    params.addRule(RelativeLayout.CENTER_IN_PARENT)
                    parentView.addView(view, params)
                } catch (e: Exception) {
                    Log.e("AdtDebug", e.localizedMessage)
                }
            }

            override fun onBannerAdLoadFailed(placementId: String, error: Error) {
                // The failure carries the SDK's error code and message, but adId stays at its
                // empty default, unlike the interstitial's callbacks.
                mShowAdListener?.onAdFailedLoaded(
                    transAdMetaToMaxConfig(
                        errCode = error.errorCode,
                        errorMsg = error.errorMessage
                    )
                )
            }

            override fun onBannerAdClicked(placementId: String) {
                mShowAdListener?.onAdClicked(transAdMetaToMaxConfig())
            }
        })
        comboBanner?.loadAd()
    }

    fun startToAutoLoad() {

    }

    fun stopToAutoLoad() {

    }

    fun destroy() {
        comboBanner?.destroy()
    }
}
