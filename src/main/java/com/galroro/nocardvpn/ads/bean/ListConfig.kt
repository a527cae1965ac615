/*
 * Gson model of the full-screen ad pool, with two interstitial slots, each an AdBean or null.
 */
package com.galroro.nocardvpn.ads.bean

import com.google.gson.annotations.SerializedName

class ListConfig {
    @SerializedName("interstitial_1")
    private var fullScreenAd1: AdBean? = null

    @SerializedName("interstitial_2")
    private var fullScreenAd2: AdBean? = null

}
