/*
 * Keeps pending EventRecord entries keyed by event name in one lazily built shared instance.
 */
package com.zalmevio.analytics.user

import java.util.HashMap
import kotlin.LazyThreadSafetyMode

class EventCache {



    private val pendingEvents = HashMap<String, EventRecord>()

    companion object {
        val instance: EventCache by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { EventCache() }
    }



    /**
     * Reads and removes under the map's lock, so each record is taken at most once. A name that is
     * not present gives null.
     */
    fun takeEvent(eventName: String): EventRecord? {
        synchronized(pendingEvents) {
            val record = pendingEvents[eventName]
            pendingEvents.remove(eventName)

            return record
        }
    }


}
