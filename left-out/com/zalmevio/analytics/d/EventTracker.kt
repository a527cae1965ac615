/*
 * Provides one shared analytics tracker that passes events to EventDispatcher and identifier
 * values to UserManager2. Callers must run init once with a context and a config. init stores the
 * config before it creates the singleton. getTracker then returns that instance, but it refuses to
 * work while no config is stored.
 */
package com.zalmevio.analytics.d

import android.content.Context
import com.zalmevio.analytics.e.InitConfig
import com.zalmevio.analytics.user.EventDispatcher
import com.zalmevio.analytics.user.UserManager2
import core.error.log.Logger
import org.json.JSONException
import org.json.JSONObject

class EventTracker : SdkRegistry() {
    companion object {
        @Volatile
        private var instance: EventTracker? = null

        /**
         * Throws whenever ConfigHolder has no config, even if an instance already exists.
         * Otherwise it builds the instance lazily under the companion lock.
         */
        fun getTracker(): EventTracker {
            if (ConfigHolder.getConfig() == null){
                throw IllegalStateException("call ZalmeVioSDK.init() first")
            }else {
                // 双重校验锁以确保线程安全
                return instance?: synchronized(this) {
                    instance?: EventTracker().also { instance = it }
                }
            }
        }

        fun init(
            context: Context?,
            config: InitConfig?,
        ) {
            if (context == null || config == null) {
                throw IllegalStateException("call ZalmeVioSDK.init() first")
            }else{
                // Only the first call that runs while no instance exists takes effect, and later
                // calls keep the earlier config. The config must be set before getTracker runs,
                // because getTracker throws without it.
                if (instance == null) {
                    ConfigHolder.setConfig(config)
                    val tracker = getTracker()
                    tracker.initialize(context)
                    instance = tracker
                }
                return
            }

        }

    }

    @Throws(JSONException::class)
    override fun setPublicProperties(value: String?){
        UserManager2.instance.setLatestKochavaId(value)
    }

    override fun setDistinctId(value: String?){
        UserManager2.instance.setLatestFirebaseIid(value)
    }

    override fun trackEvent(eventName: String, properties: JSONObject?) {
        // 实现事件跟踪逻辑
        EventDispatcher.getInstance().track(eventName, properties)
    }

    fun userSetOnce(properties: JSONObject?) {
        trackEvent("#user_set_once", properties)
    }

    override fun trackEventImmediately(eventName: String?, async: Boolean, properties: JSONObject?) {
        // 实现事件跟踪逻辑
        if (async){
            EventDispatcher.getInstance().trackImmediately(eventName,properties)
        }else{
            EventDispatcher.getInstance().trackQueued(eventName,properties)
        }
    }


    fun trackEventMap(eventName: String?, async: Boolean, properties:Map<String, Any>?){
        // 实现事件跟踪逻辑
        try {
            // A null map becomes an empty JSONObject, so the event is still sent with no
            // properties. Any failure is logged under code 2001 and is not rethrown.
            val jsonObject = JSONObject(properties?.toMutableMap()?:mutableMapOf())
            trackEventImmediately(eventName, async, jsonObject)
        } catch (e: Exception) {
            Logger.LoggerFactory.get().log(2001,
                "event name: $eventName, properties map to json error${e.stackTraceToString()}")
        }
    }
}
