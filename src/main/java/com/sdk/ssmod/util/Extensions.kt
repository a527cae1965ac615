/*
 * Helpers that close a resource while swallowing errors, and keep a binder interface only if its
 * binder answers a ping.
 */
package com.sdk.ssmod.util

import android.os.IInterface

internal fun AutoCloseable.closeQuietly() {
    try {
        close()
    } catch (_: Exception) {
        // ignore
    }
}

internal fun <T : IInterface> T.pingOrNull(): T? {
    return if (asBinder().pingBinder()) {
        this
    } else {
        null
    }
}
