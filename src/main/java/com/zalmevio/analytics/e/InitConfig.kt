/*
 * Builder-style settings: track reads appId, channel, logLevel and commonProperties from the kept
 * object on each event, so setter calls made after init show up in later events.
 */
package com.zalmevio.analytics.e

import android.util.Log
import org.json.JSONObject

/**
 * Settings handed to ZalmeVioAnalytics.init; each setter returns the config so calls chain.
 */
class InitConfig(val appId: String?) {
    var isDebug: Boolean = false
        private set
    /**
     * Passed to Log.println as the priority of each tracked event's log line.
     */
    var logLevel: Int = Log.VERBOSE
        private set
    var channel: String = ""
        private set
    var commonProperties: JSONObject = JSONObject()
        private set

    fun setDebugMode(isDebug: Boolean, logLevel: Int): InitConfig {
        this.isDebug = isDebug
        this.logLevel = logLevel
        return this
    }

    fun setChannel(channel: String): InitConfig {
        this.channel = channel
        return this
    }

    fun setCommonProperties(props: JSONObject): InitConfig {
        // The object itself is kept, not copied, so later edits to props reach later events.
        commonProperties = props
        return this
    }
}
