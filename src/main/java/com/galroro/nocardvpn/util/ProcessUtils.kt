package com.galroro.nocardvpn.util

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

object ProcessUtils {

    /**
     * The name of the calling process, e.g. "com.galroro.nocardvpn" or "com.galroro.nocardvpn:bg";
     * null when the system does not list it.
     */
    fun getProcessName(context: Context): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Application.getProcessName exists from API 28. Earlier versions search the running
            // processes by pid.
            Application.getProcessName()?.let { return it }
        }
        val pid = Process.myPid()
        // runningAppProcesses can be null, or it can lack this pid; either way the result is null.
        return context.getSystemService(ActivityManager::class.java)
            ?.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
    }

    /**
     * False whenever the process name cannot be found.
     */
    fun isInMainProcess(context: Context): Boolean =
        getProcessName(context) == context.packageName

    /** The VPN core's service runs in the ":bg" process. */
    fun isInServiceProcess(context: Context): Boolean =
        getProcessName(context) == "${context.packageName}:bg"
}
