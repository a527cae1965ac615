/*
 * Gson model of the ad config, made of a pool of full-screen slots plus one banner, one native and
 * one rewarded slot, each an AdBean.
 */
package com.galroro.nocardvpn.ads.bean

import com.google.gson.annotations.SerializedName

class AdConfig {
    /**
     * Starts as an empty ListConfig, so it is non-null when the JSON leaves out "pond_ads".
     */
    @SerializedName("pond_ads")
    private var pondConfig: ListConfig = ListConfig()

    @SerializedName("banner_1")
    private var banner1: AdBean? = null

    @SerializedName("native_1")
    private var native1: AdBean? = null

    @SerializedName("rewarded_1")
    private var rewarded1: AdBean? = null

}
