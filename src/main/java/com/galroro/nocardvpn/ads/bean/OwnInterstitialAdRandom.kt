/*
 * Gson model of one house interstitial ad, holding its store listing details, a target URL and a
 * list of AdContent creatives, each with its own enable flag. Ads can be sorted by their optional
 * rank through compareTo. Both the ad and its inner AdContent are Serializable, and every
 * JSON-backed field is nullable because any key may be missing.
 */
package com.galroro.nocardvpn.ads.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class OwnInterstitialAdRandom : Comparable<OwnInterstitialAdRandom>, Serializable {
    @SerializedName("id")
    val id: String? = null

    @SerializedName("ad_type")
    private val adType: Int? = null

    @SerializedName("platform")
    val platform: Int? = null

    @SerializedName("enable")
    private val enable: Boolean? = null

    @SerializedName("star_rating")
    val starRating: Double? = null

    @SerializedName("rating_count")
    val ratingCount: String? = null

    @SerializedName("download_count")
    val downloadCount: String? = null

    @SerializedName("store")
    val store: String? = null

    @SerializedName("store_icon")
    val storeIcon: String? = null

    @SerializedName("package")
    private val packageX: String? = null

    @SerializedName("rank")
    private val rank: Int? = null

    @SerializedName("advertiser")
    private val advertiser: String? = null

    @SerializedName("conversion_type")
    private val conversionType: String? = null

    @SerializedName("target_url")
    val targetUrl: String? = null

    @SerializedName("ad_content")
    val adContents: List<AdContent>? = null

    /**
     * location and seq carry no SerializedName, so Gson matches them by their field names under
     * its default naming policy.
     */
    val location: String? = null

    val seq: String? = null

    /**
     * An ad with no "rank" in its JSON sorts before ranked ones.
     */
    override operator fun compareTo(o: OwnInterstitialAdRandom): Int {
        // compareValues puts null before any value and treats two nulls as equal; for example
        // ranks 3, null and 1 sort to null, 1, 3.
        return compareValues(rank, o.rank)
    }

    /**
     * This is the only place the private fields (adType, enable, packageX, rank, advertiser,
     * conversionType) are read. String values are wrapped in single quotes while numbers and lists
     * are not, and a null prints as null.
     */
    override fun toString(): String {
        return "OwnInterstitialAdRandom{" +
                "id='" + id + '\'' +
                ", adType=" + adType +
                ", platform=" + platform +
                ", enable=" + enable +
                ", starRating=" + starRating +
                ", ratingCount='" + ratingCount + '\'' +
                ", downloadCount='" + downloadCount + '\'' +
                ", store='" + store + '\'' +
                ", storeIcon='" + storeIcon + '\'' +
                ", packageX='" + packageX + '\'' +
                ", rank=" + rank +
                ", advertiser='" + advertiser + '\'' +
                ", conversionType='" + conversionType + '\'' +
                ", targetUrl='" + targetUrl + '\'' +
                ", adContent=" + adContents +
                ", location='" + location + '\'' +
                ", seq='" + seq + '\'' +
                '}'
    }

    /**
     * Being an inner class, each AdContent keeps a reference to its enclosing ad, and Java
     * serialization writes that ad along with it, which works because the outer class is
     * Serializable too.
     */
    inner class AdContent : Serializable, IAdEnable {
        @SerializedName("template")
        val template: String? = null

        @SerializedName("enable")
        private val isEnable: Boolean? = null

        /**
         * A missing "enable" key counts as disabled, as in OwnOpenAd.
         */
        override val enable: Boolean
            get() = isEnable ?: false

        @SerializedName("head_line")
        val headLine: String? = null

        @SerializedName("second_line")
        val secondLine: String? = null

        @SerializedName("icon")
        val icon: String? = null

        @SerializedName("call_to_action")
        val callToAction: String? = null

        @SerializedName("body")
        val body: String? = null

        @SerializedName("media_image")
        val mediaImage: String? = null

        @SerializedName("media_video")
        private val mediaVideo: String? = null

        @SerializedName("countdown_seconds")
        val countdownSeconds: Int? = null

        /**
         * Prints the raw isEnable, so a missing key shows as null here even though enable reports
         * false.
         */
        override fun toString(): String {
            return "AdContent{" +
                    "template='" + template + '\'' +
                    ", enable=" + isEnable +
                    ", headLine='" + headLine + '\'' +
                    ", secondLine='" + secondLine + '\'' +
                    ", icon='" + icon + '\'' +
                    ", callToAction='" + callToAction + '\'' +
                    ", body='" + body + '\'' +
                    ", mediaImage='" + mediaImage + '\'' +
                    ", mediaVideo='" + mediaVideo + '\'' +
                    ", countdownSeconds=" + countdownSeconds +
                    '}'
        }
    }
}
