/*
 * Shows long toasts from any thread by passing them to ThreadUtils, which runs them on the main
 * thread.
 */
package com.galroro.nocardvpn.util

import android.content.Context
import android.text.TextUtils
import android.widget.Toast

object ToastUtils {

    fun showToast(context: Context?, text: String?) {
        // A null context or null or empty text shows nothing.
        if (context == null || TextUtils.isEmpty(text)) return
        // The application context is captured, so the posted runnable holds no reference to the
        // caller's context.
        showToast(context.applicationContext, text!!, Toast.LENGTH_LONG)
    }

    private fun showToast(context: Context, text: String, duration: Int) {
        ThreadUtils.runOnMainThread(Runnable {
            Toast.makeText(context, text, duration).show()
        })
    }
}
