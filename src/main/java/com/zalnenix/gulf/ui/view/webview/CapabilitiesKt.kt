/*
 * Maps each Capabilities value to the minimum Android API level it needs. WebRTC and third-party
 * cookie blocking need Lollipop, and full incognito needs Pie.
 */
@file:JvmName("CapabilitiesKt")

package com.zalnenix.gulf.ui.view.webview

import android.os.Build

fun Capabilities.isSupported(): Boolean {
    return when (this) {
        Capabilities.WEB_RTC -> Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
        Capabilities.FULL_INCOGNITO -> Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
        Capabilities.THIRD_PARTY_COOKIE_BLOCKING -> Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    }
}
