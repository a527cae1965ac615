package com.galroro.nocardvpn.util

import android.os.Bundle
import com.zalmevio.ad.AdPlatform

/**
 * Turns the app's ad numbers into the analytics SDK's values (adType: 0 banner, 1 interstitial,
 * 2 native, 3 rewarded; platform: AdPlatform.value), and report parameters into maps.
 */
object AdConvertUtils {
    fun convertAdType(adType: Int): String? = when (adType) {
        0 -> "banner"
        1 -> "interstitial"
        2 -> "native"
        3 -> "rewarded"
        else -> null
    }

    /**
     * Returns null for a number that no AdPlatform carries.
     */
    fun convertAdPlatform(adPlatform: Int): AdPlatform? =
        AdPlatform.values().firstOrNull { it.value == adPlatform }

    fun createMap(vararg keyValues: String): Map<String, Any?> {
        val map = HashMap<String, Any?>()
        // Keys and values alternate, and an odd last argument is dropped. For example, ("a", "1",
        // "b") gives {a=1}, and no arguments give an empty map.
        for (i in 0 until keyValues.size - 1 step 2) {
            map[keyValues[i]] = keyValues[i + 1]
        }
        return map
    }

    /**
     * Bundle.get is deprecated, but it reads values of any type.
     */
    @Suppress("DEPRECATION")
    fun bundleToMap(bundle: Bundle): Map<String, Any?> =
        bundle.keySet().associateWith { bundle.get(it) }
}
