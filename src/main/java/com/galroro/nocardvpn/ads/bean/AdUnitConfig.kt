/*
 * Ad unit settings filled by Gson. The private setters leave reflection-based parsing as the only
 * writer, and a missing key keeps its default: disabled, platform -1, id "xx".
 */
package com.galroro.nocardvpn.ads.bean

import com.google.gson.annotations.SerializedName

class AdUnitConfig {
    @SerializedName("enable")
    var isEnable: Boolean = false
        private set
    @SerializedName("platform")
    var platform: Int = -1
        private set
    @SerializedName("id")
    var id: String = "xx"
        private set
}
