/*
 * Counts stored events for eventKey through the core's database DAO, then runs EventUploadBlock on
 * the IO dispatcher with that result; a null name, database or DAO ends it quietly.
 */
package com.zalmevio.analytics.events

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class EventFlushTask(private val eventName: String?, private val core: AnalyticsCore, private val eventKey: String?) {

    suspend fun run() {
        val savedEventName = eventName ?: return
        val db = AnalyticsCore.getDatabase(core) ?: return
        val dao = db.eventDao() ?: return
        val hasEvents = dao.countEvents(eventKey) > 0
        withContext(Dispatchers.IO, EventUploadBlock(hasEvents, dao, eventKey, eventName, savedEventName))
    }
}
