package com.zalmevio.analytics

import android.content.Context
import android.util.Log
import com.zalmevio.analytics.e.InitConfig
import org.json.JSONObject

/**
 * The analytics entry point. It keeps the init config and the ids it is given, and records each
 * event with the common properties, the ids and the event's own properties, then logs it. The SDK
 * has no server address, so nothing is uploaded: the records stay in [events].
 */
object ZalmeVioAnalytics {
    private const val TAG = "ZalmeVioAnalytics"

    class Event(val name: String, val properties: JSONObject, val time: Long)

    var config: InitConfig? = null
        private set
    var kochavaId: String? = null
        private set
    var firebaseAppInstanceId: String? = null
        private set

    private val mEvents = ArrayList<Event>()
    val events: List<Event>
        get() = synchronized(mEvents) { ArrayList(mEvents) }

    fun init(context: Context?, config: InitConfig) {
        this.config = config
        Log.i(TAG, "init appId=${config.appId} channel=${config.channel} debug=${config.isDebug}")
    }

    fun setKochavaId(id: String?) {
        kochavaId = id
    }

    fun setFirebaseAppInstanceId(id: String?) {
        firebaseAppInstanceId = id
    }

    fun track(eventName: String, properties: Map<String, Any?>? = null) {
        track(eventName, JSONObject(properties ?: emptyMap<String, Any?>()))
    }

    fun track(eventName: String, properties: JSONObject) {
        val record = JSONObject()
        config?.let {
            val common = it.commonProperties
            // Order sets precedence: common properties, then app_id and channel, then the ids,
            // then the event's own keys. A later put overwrites, so an event key "channel"
            // replaces the config's.
            common.keys().forEach { key -> record.put(key, common.get(key)) }
            record.put("app_id", it.appId)
            record.put("channel", it.channel)
        }
        // putOpt skips null, so an unset id leaves no key at all.
        record.putOpt("kochava_id", kochavaId)
        record.putOpt("firebase_iid", firebaseAppInstanceId)
        properties.keys().forEach { key -> record.put(key, properties.get(key)) }
        synchronized(mEvents) { mEvents.add(Event(eventName, record, System.currentTimeMillis())) }
        // Before init the record is logged at VERBOSE.
        Log.println(config?.logLevel ?: Log.VERBOSE, TAG, "track $eventName $record")
    }
}
