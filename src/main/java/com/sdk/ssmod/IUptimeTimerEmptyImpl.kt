/*
 * A no-op timer that UptimeLimit holds until a service is bound: it reports -1 remaining, never
 * running, and ignores cancel and extend.
 */
package com.sdk.ssmod

import java.time.Duration

class IUptimeTimerEmptyImpl : IUptimeTimer {
    override fun getRemaining(): Long {
        return remaining
    }

    override fun isRunning(): Boolean {
        return false
    }

    override fun cancel() {
    }

    override fun extend(duration: Duration) {
    }

    @JvmField
    val remaining: Long = -1L
    @JvmField
    val duration: Duration = Duration.ZERO
    @JvmField
    val isExpired: Boolean = true
    @JvmField
    val expectedEndsAt: Long = -1L


}
