/*
 * Resolves the unit id, falling back to the factory id for index 2 when adId is empty, and hands
 * back the caller's parentView, which may be null, through maxNativeView.
 */
package com.galroro.nocardvpn.newads.adtype

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import com.galroro.nocardvpn.newads.AdUnitFactory

/**
 * 自渲染广告
 */
class AdNativeManual(
    private val context: Context,
    adId: String,
    private val parentView: ViewGroup?
) : NCMaxBaseAd() {

    private val mAdId: String = if (TextUtils.isEmpty(adId)) {
        AdUnitFactory.generateAdUnitIdRelease(2)
    } else {
        adId
    }

    val maxNativeView: ViewGroup?
        get() = parentView

    fun show(placementId: String) {

    }

    fun load() {
    }

    fun logToShow(placementId: String, ext: String?) {}

    fun stopToAutoLoad() {
    }

    fun startToAutoLoad() {
    }

    fun isLoaded(): Boolean {
        return false
    }

    fun destroy() {}

}
