/*
 * Gson model of a house open ad, holding a main and a summary image, a countdown, link text and a
 * target URL, with a null-safe enable flag.
 */
package com.galroro.nocardvpn.ads.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class OwnOpenAd : Serializable, IAdEnable {
    @SerializedName("enable")
    val isEnable: Boolean? = null

    @SerializedName("image_main")
    val imageMain: String? = null

    @SerializedName("image_summary")
    val imageSummary: String? = null

    @SerializedName("count_down")
    val countDown: Int? = null

    @SerializedName("target_text")
    val targetText: String? = null

    @SerializedName("target_url")
    val targetUrl: String? = null

    override val enable: Boolean
        get() {
            // A null isEnable means disabled; the smart cast to Boolean works because isEnable is
            // a val declared in this class.
            return if (isEnable == null) false else isEnable
        }

    override fun toString(): String {
        return "OwnOpenAd(isEnable=$isEnable, imageMain=$imageMain, imageSummary=$imageSummary, countDown=$countDown, targetText=$targetText, targetUrl=$targetUrl)"
    }
}
