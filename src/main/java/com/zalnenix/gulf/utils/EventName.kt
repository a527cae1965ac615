/*
 * Analytics events, each mapped to the literal event name that TrackUtils sends.
 */
package com.zalnenix.gulf.utils

enum class EventName(val nameString: String) {
    BROWSER_OPEN("gulf_browser_open"),
    BROWSER_CLOSE("gulf_browser_close"),
    FAVORITE_CLICK("gulf_favorite_click"),
    WEB_OPEN("gulf_web_open")
}
