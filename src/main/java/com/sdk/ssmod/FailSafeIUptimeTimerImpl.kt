/*
 * Wraps a remote uptime-limit service as an IUptimeTimer so that binder failures give fallback
 * values instead of exceptions. Reads go through getOngoing, which on DeadObjectException unbinds
 * through UptimeLimit.disconnect and returns null. Remaining time then falls back to a default
 * Uptime's value, and isRunning reports false. Cancel and extend swallow every exception, so a
 * failed call leaves no trace.
 */
package com.sdk.ssmod

import android.os.DeadObjectException

import com.github.shadowsocks.aidl.IUptimeLimitService
import com.github.shadowsocks.uptime.Uptime

import java.time.Duration

class FailSafeIUptimeTimerImpl(@JvmField val service: IUptimeLimitService) : IUptimeTimer {


    fun getOngoing(): Uptime? {

        return try {
            service.ongoing
        } catch (e: DeadObjectException) {
            // The remote service died; drop the binding so it can be re-established.
            UptimeLimit.disconnect(IMSDK.app.app)
            null
        }
    }

    /**
     * @see IUptimeTimer.getRemaining
     */
    override fun getRemaining(): Long {
        return getOngoing()?.remaining ?: DEFAULT_UPTIME.remaining
    }

    /**
     * @see IUptimeTimer.isRunning
     */
    override fun isRunning(): Boolean {
        return getOngoing()?.isExpired?.not() ?: false
    }

    /**
     * @see IUptimeTimer.cancel
     */
    override fun cancel() {
        try {
            service.cancel()
        } catch (ignored: Exception) {
        }
    }

    /**
     * @see IUptimeTimer.extend
     */
    override fun extend(duration: Duration) {
        try {
            // The service takes milliseconds, so a 90-second duration is sent as 90000.
            service.extend(duration.toMillis())
        } catch (ignored: Exception) {
        }
    }

    companion object {
        @JvmField
        val DEFAULT_UPTIME: Uptime = Uptime()
    }
}
