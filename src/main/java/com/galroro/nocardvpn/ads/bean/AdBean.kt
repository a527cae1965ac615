/*
 * Holds one ad slot parsed by Gson: a parallel flag, an ad type that defaults to -1, and an
 * untyped ad list.
 */
package com.galroro.nocardvpn.ads.bean

import com.google.gson.annotations.SerializedName

class AdBean {
    @SerializedName("parallel")
    private var isParallel: Boolean = false

    @SerializedName("ad_type")
    private var adType = -1

    @SerializedName("ads")
    private var ads: List<Any>? = null
}
