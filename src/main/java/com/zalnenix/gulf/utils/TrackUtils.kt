/*
 * Sends analytics events through ZalmeVioAnalytics and stamps each one with the sequence value
 * stored by initConfig.
 */
package com.zalnenix.gulf.utils

import com.zalmevio.analytics.ZalmeVioAnalytics
import org.json.JSONObject

object TrackUtils {
    private var mMainSeq = ""


    fun initConfig(seq: String) {
        mMainSeq = seq
    }

    fun track(eventName: EventName, properties: Map<String, Any> = mutableMapOf()) {
        val roiEventName = eventName.nameString
        val json = JSONObject(properties)
        // Any SEQ key passed in properties is replaced by the stored value.
        json.put(EventProperty.SEQ.nameString, mMainSeq)
        ZalmeVioAnalytics.track(roiEventName, json)
    }
}
