/*
 * Seven public reporters differ only in the event name they hand to report. report copies the
 * caller's map, lays the ad fields over the copy and passes it to ZalmeVioAnalytics.track, so
 * every event carries the same five ad keys. generateUUID stands apart and keeps no state.
 */
package com.zalmevio.ad

import com.zalmevio.analytics.ZalmeVioAnalytics
import java.util.UUID

/**
 * Ad events of the analytics SDK: each report becomes a ZalmeVioAnalytics event carrying the ad
 * id, type, platform, location and seq beside the caller's properties.
 */
object ZalmeVioAdReport {

    /**
     * A random (version 4) UUID in its 36-character text form; nothing here stores or reuses it.
     */
    fun generateUUID(): String = UUID.randomUUID().toString()

    fun reportToShow(adId: String, adType: String?, adPlatform: AdPlatform?, location: String, seq: String, properties: Map<String, Any?>) =
        report("ad_to_show", adId, adType, adPlatform, location, seq, properties)

    fun reportShow(adId: String, adType: String?, adPlatform: AdPlatform?, location: String, seq: String, properties: Map<String, Any?>) =
        report("ad_show", adId, adType, adPlatform, location, seq, properties)

    fun reportClick(adId: String, adType: String?, adPlatform: AdPlatform?, location: String, seq: String, properties: Map<String, Any?>) =
        report("ad_click", adId, adType, adPlatform, location, seq, properties)

    fun reportClose(adId: String, adType: String?, adPlatform: AdPlatform?, location: String, seq: String, properties: Map<String, Any?>) =
        report("ad_close", adId, adType, adPlatform, location, seq, properties)

    fun reportLeftApp(adId: String, adType: String?, adPlatform: AdPlatform?, location: String, seq: String, properties: Map<String, Any?>) =
        report("ad_left_app", adId, adType, adPlatform, location, seq, properties)

    fun reportConversionByLeftApp(adId: String, adType: String?, adPlatform: AdPlatform?, location: String, seq: String, properties: Map<String, Any?>) =
        report("ad_conversion_by_left_app", adId, adType, adPlatform, location, seq, properties)

    fun reportConversionByClick(adId: String, adType: String?, adPlatform: AdPlatform?, location: String, seq: String, properties: Map<String, Any?>) =
        report("ad_conversion_by_click", adId, adType, adPlatform, location, seq, properties)

    private fun report(
        event: String, adId: String, adType: String?, adPlatform: AdPlatform?,
        location: String, seq: String, properties: Map<String, Any?>
    ) {
        // Copying leaves the caller's map untouched, and a HashMap accepts the null values that
        // adType and adPlatform can bring.
        val map = HashMap<String, Any?>(properties)
        // The ad fields are written after the copy, so a caller property with the same key, such
        // as location or seq, is overwritten.
        map["ad_id"] = adId
        map["ad_type"] = adType
        // Lower-cased enum name: AdPlatform.LOVINJOYADS is stored as "lovinjoyads", and a null
        // platform stores null.
        map["ad_platform"] = adPlatform?.name?.lowercase()
        map["location"] = location
        map["seq"] = seq
        // track adds the common properties and ids; keys given here come last and win over those
        // with the same name.
        ZalmeVioAnalytics.track(event, map)
    }
}
