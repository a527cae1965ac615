package com.galroro.nocardvpn.ads.track

import android.content.Context
import android.os.Bundle
import com.galroro.nocardvpn.ads.log.AdLogger
import com.galroro.nocardvpn.core.manager.CoreServiceManager
import com.galroro.nocardvpn.util.AdConvertUtils
import com.galroro.nocardvpn.util.LogUtils
import com.zalmevio.ad.ZalmeVioAdReport
import com.zalmevio.analytics.ZalmeVioAnalytics

/**
 * Every report sends the same event twice: once to AdLogger as a Bundle and once to ZalmeVio,
 * except where noted, with the ad type and platform converted for ZalmeVio and the connected
 * server's IP and ecpm level attached.
 */
object AdTracker {
    private val TAG = AdTracker::class.java.simpleName

    fun reportLeftApp(
        context: Context,
        location: String,
        adType: Int,
        adPlatform: Int,
        adId: String,
        seq: String
    ) {
        // Both server values are read once at the start so that the log line, the bundle and the
        // ZalmeVio map all report the same server even if the connection changes during the call.
        val connectedServerIP = getConnectedServerIP()
        val connectedServerEcpmLevel = getConnectedServerEcpmLevel()
        LogUtils.i(
            TAG,
            "reportLeftApp@location: $location, adType: $adType, adPlatform: $adPlatform, adId: $adId, seq: $seq, ipAddress: $connectedServerIP, ecpmLevel: $connectedServerEcpmLevel"
        )

        // 事件上报
        val bundle = Bundle()
        bundle.putString("location", location) // 广告位置
        bundle.putInt("v_type", adType) // 广告类型
        bundle.putInt("v_platform", adPlatform) // 平台id
        bundle.putString("v_uuid", adId) // 平台广告id
        bundle.putString("v_seq", seq) // 广告唯一序列号
        bundle.putString("ip_address", connectedServerIP) // 服务地址
        bundle.putString("ecpm_level", connectedServerEcpmLevel) // 广告价值
        // This event is named c_ad_click, the same as reportClick, and unlike the click bundle it
        // also carries ip_address.
        AdLogger.getInstance(context).logEvent("c_ad_click", bundle)
        // ROIQuery上报
        ZalmeVioAdReport.reportLeftApp(
            adId,
            AdConvertUtils.convertAdType(adType),
            AdConvertUtils.convertAdPlatform(adPlatform),
            location,
            seq,
            AdConvertUtils.createMap(
                "ip_address", connectedServerIP,
                "ecpm_level", connectedServerEcpmLevel
            )
        )
    }

    fun reportAdClosed(
        context: Context,
        location: String,
        adType: Int,
        adPlatform: Int,
        adId: String,
        seq: String
    ) {
        val connectedServerIP = getConnectedServerIP()
        val connectedServerEcpmLevel = getConnectedServerEcpmLevel()
        LogUtils.i(
            TAG,
            "reportAdClosed@location: $location, adType: $adType, adPlatform: $adPlatform, adId: $adId, seq: $seq, ipAddress: $connectedServerIP, ecpmLevel: $connectedServerEcpmLevel"
        )

        // 事件上报
        val bundle = Bundle()
        bundle.putString("location", location) // 广告位置
        bundle.putInt("v_type", adType) // 广告类型
        bundle.putInt("v_platform", adPlatform) // 平台id
        bundle.putString("v_uuid", adId) // 平台广告id
        bundle.putString("v_seq", seq) // 广告唯一序列号
        // No ip_address key goes into the local bundle here, though the ZalmeVio map below still
        // sends it.
        bundle.putString("ecpm_level", connectedServerEcpmLevel) // 广告价值
        AdLogger.getInstance(context).logEvent("c_ad_closed", bundle)
        // ROIQuery上报
        ZalmeVioAdReport.reportClose(
            adId,
            AdConvertUtils.convertAdType(adType),
            AdConvertUtils.convertAdPlatform(adPlatform),
            location,
            seq,
            AdConvertUtils.createMap(
                "ip_address", connectedServerIP,
                "ecpm_level", connectedServerEcpmLevel
            )
        )
    }

    fun reportConversionByLeftApp(
        context: Context,
        adId: String,
        adType: Int,
        adPlatform: Int,
        location: String,
        seq: String
    ) {
        val connectedServerIP = getConnectedServerIP()
        val connectedServerEcpmLevel = getConnectedServerEcpmLevel()
        LogUtils.i(
            TAG,
            "reportConversionByLeftApp@location: $location, adType: $adType, adPlatform: $adPlatform, adId: $adId, seq: $seq, ipAddress: $connectedServerIP, ecpmLevel: $connectedServerEcpmLevel"
        )

        // 事件上报
        val bundle = Bundle()
        bundle.putString("location", location) // 广告位置
        bundle.putInt("v_type", adType) // 广告类型
        bundle.putInt("v_platform", adPlatform) // 平台id
        bundle.putString("v_uuid", adId) // 平台广告id
        bundle.putString("v_seq", seq) // 广告唯一序列号
        // The ip_address is left out of the local bundle but still sent to ZalmeVio.
        bundle.putString("ecpm_level", connectedServerEcpmLevel) // 广告价值
        AdLogger.getInstance(context).logEvent("c_ad_conversion_by_left_app", bundle)
        // ROIQuery上报
        ZalmeVioAdReport.reportConversionByLeftApp(
            adId,
            AdConvertUtils.convertAdType(adType),
            AdConvertUtils.convertAdPlatform(adPlatform),
            location,
            seq,
            AdConvertUtils.createMap(
                "ip_address", connectedServerIP,
                "ecpm_level", connectedServerEcpmLevel
            )
        )
    }

    fun reportConversionByClick(
        context: Context,
        adId: String,
        adType: Int,
        adPlatform: Int,
        location: String,
        seq: String
    ) {
        val connectedServerIP = getConnectedServerIP()
        val connectedServerEcpmLevel = getConnectedServerEcpmLevel()
        LogUtils.i(
            TAG,
            "reportConversionByClick@location: $location, adType: $adType, adPlatform: $adPlatform, adId: $adId, seq: $seq, ipAddress: $connectedServerIP, ecpmLevel: $connectedServerEcpmLevel"
        )

        // 事件上报
        val bundle = Bundle()
        bundle.putString("location", location) // 广告位置
        bundle.putInt("v_type", adType) // 广告类型
        bundle.putInt("v_platform", adPlatform) // 平台id
        bundle.putString("v_uuid", adId) // 平台广告id
        bundle.putString("v_seq", seq) // 广告唯一序列号
        // As in the other conversion report, only ZalmeVio receives ip_address.
        bundle.putString("ecpm_level", connectedServerEcpmLevel) // 广告价值
        AdLogger.getInstance(context).logEvent("c_ad_conversion_by_click", bundle)
        // ROIQuery上报
        ZalmeVioAdReport.reportConversionByClick(
            adId,
            AdConvertUtils.convertAdType(adType),
            AdConvertUtils.convertAdPlatform(adPlatform),
            location,
            seq,
            AdConvertUtils.createMap(
                "ip_address", connectedServerIP,
                "ecpm_level", connectedServerEcpmLevel
            )
        )
    }

    fun reportImpression(
        context: Context,
        location: String,
        adType: Int,
        adPlatform: Int,
        adId: String,
        seq: String
    ) {
        val connectedServerIP = getConnectedServerIP()
        val connectedServerEcpmLevel = getConnectedServerEcpmLevel()
        LogUtils.i(
            TAG,
            "reportImpression@location: $location, adType: $adType, adPlatform: $adPlatform, adId: $adId, seq: $seq, ipAddress: $connectedServerIP, ecpmLevel: $connectedServerEcpmLevel"
        )

        // 事件上报
        val bundle = Bundle()
        bundle.putString("location", location) // 广告位置
        bundle.putInt("v_type", adType) // 广告类型
        bundle.putInt("v_platform", adPlatform) // 平台id
        bundle.putString("v_uuid", adId) // 平台广告id
        bundle.putString("v_seq", seq) // 广告唯一序列号
        // The server IP is read and logged but not put in this bundle.
        bundle.putString("ecpm_level", connectedServerEcpmLevel) // 广告价值
        // Impressions go only to the local logger; ZalmeVio gets no call for them, so adding one
        // would change what that service counts.
        AdLogger.getInstance(context).logEvent("c_ad_impression", bundle)
        // impression事件不上报ROIQuery
    }

    fun reportClick(
        context: Context,
        location: String,
        adType: Int,
        adPlatform: Int,
        adId: String,
        seq: String
    ) {
        val connectedServerIP = getConnectedServerIP()
        val connectedServerEcpmLevel = getConnectedServerEcpmLevel()
        LogUtils.i(
            TAG,
            "reportClick@location: $location, adType: $adType, adPlatform: $adPlatform, adId: $adId, seq: $seq, ipAddress: $connectedServerIP, ecpmLevel: $connectedServerEcpmLevel"
        )

        // 事件上报
        val bundle = Bundle()
        bundle.putString("location", location) // 广告位置
        bundle.putInt("v_type", adType) // 广告类型
        bundle.putInt("v_platform", adPlatform) // 平台id
        bundle.putString("v_uuid", adId) // 平台广告id
        bundle.putString("v_seq", seq) // 广告唯一序列号
        bundle.putString("ecpm_level", connectedServerEcpmLevel) // 广告价值
        // Clicks and left-app reports share the c_ad_click event name in the local log, so the two
        // cannot be told apart by name alone; only the ZalmeVio call differs.
        AdLogger.getInstance(context).logEvent("c_ad_click", bundle)
        // ROIQuery上报
        ZalmeVioAdReport.reportClick(
            adId,
            AdConvertUtils.convertAdType(adType),
            AdConvertUtils.convertAdPlatform(adPlatform),
            location,
            seq,
            AdConvertUtils.createMap(
                "ip_address", connectedServerIP,
                "ecpm_level", connectedServerEcpmLevel
            )
        )
    }

    fun reportToShow(context: Context, location: String, adType: Int, seq: String, filled: Boolean) {
        val connectedServerIP = getConnectedServerIP()
        val connectedServerEcpmLevel = getConnectedServerEcpmLevel()
        LogUtils.i(
            TAG,
            "reportToShow@location: $location, adType: $adType, seq: $seq, filled: $filled, ipAddress: $connectedServerIP, ecpmLevel: $connectedServerEcpmLevel"
        )
        // 事件上报
        val bundle = Bundle()
        bundle.putString("location", location) // 广告位置
        bundle.putInt("v_type", adType) // 广告类型
        bundle.putString("v_seq", seq) // 广告唯一序列号
        // v_filled is stored as a boolean, unlike the other keys; consumers of c_ad_to_show must
        // read it as such.
        bundle.putBoolean(
            "v_filled",
            filled
        ) // 广告加载状态
        bundle.putString("ecpm_level", connectedServerEcpmLevel) // 广告价值
        AdLogger.getInstance(context).logEvent("c_ad_to_show", bundle)
        // ROIQuery上报
        ZalmeVioAdReport.reportToShow(
            "",
            AdConvertUtils.convertAdType(adType),
            AdConvertUtils.convertAdPlatform(-1),
            location,
            seq,
            AdConvertUtils.createMap(
                "ip_address", connectedServerIP,
                "ecpm_level", connectedServerEcpmLevel
            )
        )
    }

    fun reportShow(
        context: Context,
        location: String,
        adType: Int,
        adPlatform: Int,
        adId: String?,
        seq: String?
    ) {
        val connectedServerIP = getConnectedServerIP()
        val connectedServerEcpmLevel = getConnectedServerEcpmLevel()
        LogUtils.i(
            TAG,
            "reportShow@location: $location, adType: $adType, adPlatform: $adPlatform, adId: $adId, seq: $seq, ipAddress: $connectedServerIP, ecpmLevel: $connectedServerEcpmLevel"
        )

        // 事件上报
        val bundle = Bundle()
        bundle.putString("location", location) // 广告位置
        bundle.putInt("v_type", adType) // 广告类型
        bundle.putInt("v_platform", adPlatform) // 平台id
        // adId and seq may be null here; Bundle accepts null strings, and ZalmeVio gets an empty
        // string in their place.
        bundle.putString("v_uuid", adId) // 平台广告id
        bundle.putString("v_seq", seq) // 广告唯一序列号
        bundle.putString("ecpm_level", connectedServerEcpmLevel) // 广告价值
        AdLogger.getInstance(context).logEvent("c_ad_show", bundle)
        // ROIQuery上报
        ZalmeVioAdReport.reportShow(
            adId ?: "",
            AdConvertUtils.convertAdType(adType),
            AdConvertUtils.convertAdPlatform(adPlatform),
            location,
            seq ?: "",
            AdConvertUtils.createMap(
                "ip_address", connectedServerIP,
                "ecpm_level", connectedServerEcpmLevel
            )
        )
    }

    private fun getConnectedServerIP(): String {
        // Falls back to an empty string when no server is connected, so every report still carries
        // an ip_address key instead of a null.
        return CoreServiceManager.connectedServerAsLiveData.value?.host?.host ?: ""
    }

    private fun getConnectedServerEcpmLevel(): String {
        // The level is turned into a string either way; with no connected server it becomes an
        // empty string, which the reports cannot tell apart from a server that has an empty level.
        return (CoreServiceManager.connectedServerAsLiveData.value?.host?.ecpmLevel ?: "").toString()
    }

    /**
     * 上报广告不展示的情况
     *
     * @param location 广告位置
     * @param adType 广告类型
     * @param adPlatform 广告平台
     * @param adId 广告ID
     * @param seq 广告序列号
     * @param errorMsg 错误信息
     */
    @JvmStatic
    fun reportNotShow(
        context: Context,
        location: String,
        adType: Int,
        adPlatform: Int,
        adId: String,
        seq: String,
        errorMsg: String?
    ) {
        // Unlike the other reports, the ecpm level is not read or sent for a failed show.
        val connectedServerIP = getConnectedServerIP()
        val bundle = Bundle().apply {
            // This event uses v_location where every other event uses location, so queries keyed
            // on location miss c_ad_not_show.
            putString("v_location", location)  // 广告位置
            putInt("v_type", adType)  // 广告类型
            putInt("v_platform", adPlatform)  // 平台ID
            putString("v_uuid", adId)  // 平台广告ID
            putString("v_seq", seq)    // 广告唯一性编码
            putString("ip_address", connectedServerIP)  // 服务器IP
            // errorMsg may be null; the key is still written with a null value.
            putString("v_error_msg", errorMsg)  // 错误信息
        }
        AdLogger.getInstance(context).logEvent("c_ad_not_show", bundle)
        // The same bundle is converted to a map so that both sinks receive identical keys and
        // values under one event name.
        ZalmeVioAnalytics.track("c_ad_not_show", AdConvertUtils.bundleToMap(bundle))
    }
}
