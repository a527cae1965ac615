/*
 * Runs actions on the main looper through one shared Handler. Immediate calls run inline when the
 * caller is already on the main thread and are posted otherwise.
 */
package com.galroro.nocardvpn.util

import android.os.Handler
import android.os.Looper

object ThreadUtils {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun runOnMainThread(action: Runnable) {
        if (isMainThread())
            action.run()
        else
            mainHandler.post(action)
    }

    /**
     * Always posts, even from the main thread, so the action never runs inline.
     */
    fun delayRunOnMainThread(action: Runnable, delayMillis: Long) {
        mainHandler.postDelayed(action, delayMillis)
    }

    private fun isMainThread(): Boolean =
        Looper.myLooper() == Looper.getMainLooper()
}
