/*
 * Resolves the rewarded ad's unit id once, at construction: a non-empty adId is kept, and an empty
 * one is replaced by the id AdUnitFactory generates for index 3.
 */
package com.galroro.nocardvpn.newads.adtype

import android.app.Activity
import android.text.TextUtils
import com.galroro.nocardvpn.newads.AdUnitFactory

class AdRewarded(context: Activity, adId: String) : NCMaxBaseAd() {

    private val mAdId: String = if (TextUtils.isEmpty(adId)) {
        AdUnitFactory.generateAdUnitIdRelease(3)
    } else {
        adId
    }

    fun load() {
    }

    fun isLoaded(): Boolean {
        return false
    }

    fun logToShow(placementId: String, ext: String?) {}

    fun show(placementId: String) {

    }

    fun startToAutoLoad() {

    }

    fun stopToAutoLoad() {

    }

    fun destroy() {

    }

}
