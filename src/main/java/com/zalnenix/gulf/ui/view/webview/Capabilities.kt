/*
 * Optional WebView features whose support depends on the Android version.
 */
package com.zalnenix.gulf.ui.view.webview

enum class Capabilities {
    FULL_INCOGNITO,
    WEB_RTC,
    THIRD_PARTY_COOKIE_BLOCKING
}
