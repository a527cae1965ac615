package com.galroro.nocardvpn.util

import android.content.Context
import android.util.Log

/**
 * The app's log calls. Debug lines are written only after init(context, true); info, warning and
 * exception lines always are.
 */
object LogUtils {
    private const val TAG = "NoCardVpn"
    /**
     * False until init runs, so debug lines logged earlier are dropped.
     */
    private var debug = false

    @JvmStatic
    fun init(context: Context, debug: Boolean) {
        this.debug = debug
    }

    @JvmStatic
    fun d(tag: String, msg: String) {
        if (debug) Log.d(tag, msg)
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun w(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    @JvmStatic
    fun logException(t: Throwable) {
        // Exceptions always go under the fixed tag with their stack trace, whatever the debug flag
        // says.
        Log.e(TAG, t.message, t)
    }
}
