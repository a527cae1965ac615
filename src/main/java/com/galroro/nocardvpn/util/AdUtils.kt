package com.galroro.nocardvpn.util

import android.content.Context
import com.galroro.nocardvpn.ads.bean.OwnInterstitialAdRandom

/**
 * Reads the bundled ad configs and picks an own-ad content.
 */
object AdUtils {
    /** The text of an asset such as config/own_open.json; "" when it can't be read. */
    fun getJsonData(context: Context, assetPath: String): String = try {
        // use closes the stream even when reading fails.
        context.assets.open(assetPath).bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        // Any failure, a missing asset included, is logged and yields an empty string.
        LogUtils.logException(e)
        ""
    }

    /** A random enabled content of an own interstitial, or null when none is enabled. */
    fun getAdContentRandomConfig(
        contents: List<OwnInterstitialAdRandom.AdContent>
    ): OwnInterstitialAdRandom.AdContent? = contents.filter { it.enable }.randomOrNull()
}
