/*
 * Property keys for tracked event payloads; TrackUtils adds SEQ to every event.
 */
package com.zalnenix.gulf.utils

enum class EventProperty(val nameString: String) {
    SEQ("gulf_main_seq"),
    PAGE_TITLE("page_title"),
    PAGE_URL("page_url"),
    USE_DURATION("browser_use_duration")
}
