package com.galroro.nocardvpn.util

import android.content.Context

object SystemPropertyUtils {

    private val TRACKED_PROPERTIES = listOf(
        "ro.product.brand",
        "ro.product.model",
        "ro.build.version.release",
        "ro.product.cpu.abi",
    )

    /** Reports the device's system properties above as one analytics event. */
    fun track(context: Context) {
        // A property that cannot be read is reported as an empty string.
        val params = TRACKED_PROPERTIES.associateWith { get(it) }
        ReportUtils.getInstance(context).logEvent("system_property", params)
    }

    /** android.os.SystemProperties is hidden from the SDK, so it is reached by reflection. */
    private fun get(key: String): String = try {
        // A reflection failure, such as a blocked hidden API, is logged instead of thrown.
        Class.forName("android.os.SystemProperties")
            .getMethod("get", String::class.java)
            .invoke(null, key) as String
    } catch (e: Exception) {
        LogUtils.logException(e)
        ""
    }
}
