/*
 * Holds the ad-unit section of a user profile that Gson fills from JSON, and resolves the banner
 * and interstitial unit ids by picking the entry whose platform is "combo". The rewarded and
 * native getters return an empty string without reading any list.
 */
package com.evvotia.common.userprofile.bean

import com.google.gson.annotations.SerializedName

class AdUserProfile {

    /**
     * 获取 bannerId
     *
     * @return String
     */
    val bannerId: String?
        get() = getAdUnitId("combo", adUnits?.banners)

    /**
     *
     * 获取 interstitialId
     * @return String
     */
    val interstitialId: String?
        get() = getAdUnitId("combo", adUnits?.interstitials)

    /**
     *
     * 获取 rewardedId
     * @return String
     */
    val rewardedId: String
        get() = ""

    /**
     *
     * 获取 nativeId
     * @return String
     */
    val nativeId: String
        get() = ""

    /**
     * 各类广告位列表
     */
    @SerializedName("ad_units")
    private var adUnits: AdUnits? = null

    /**
     * 从广告位列表中，获取具体广告平台的id
     *
     * @param platform 广告平台
     * @param infos List<AdUnitInfo>
     * @return String
     */
    private fun getAdUnitId(platform: String, infos: List<AdUnitInfo>?): String? {
        // A missing or empty list gives an empty string rather than null, so callers see "" when
        // nothing is configured for that slot.
        if (infos == null || infos.isEmpty()) return ""
        for (info in infos) {
            // The first entry whose platform equals the requested one wins. A matching entry
            // without an id yields null, and when no entry matches the loop falls through to an
            // empty string.
            if (platform == info.adPlatform) {
                return info.id
            }
        }
        return ""
    }

    /**
     * adUnit 结构体
     */
    class AdUnitInfo {
        @SerializedName("id")
        val id: String? = null

        @SerializedName("ad_platform")
        val adPlatform: String? = null
    }

    /**
     * adUnits 结构体
     */
    class AdUnits {
        @SerializedName("rewarded")
        private val rewardeds: List<AdUnitInfo>? = null

        @SerializedName("interstitial")
        val interstitials: List<AdUnitInfo>? = null

        @SerializedName("app_open")
        private val appOpens: List<AdUnitInfo>? = null

        @SerializedName("banner")
        val banners: List<AdUnitInfo>? = null

        @SerializedName("native")
        private val natives: List<AdUnitInfo>? = null
    }
}
