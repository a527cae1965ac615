/*
 * Stand-in for the VPN core's uptime limit (the IM additions to shadowsocks-android's core
 * module): a session limit that ends at a point of SystemClock.elapsedRealtime().
 */
package com.github.shadowsocks.uptime

import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import java.time.Duration

class Uptime(@JvmField val duration: Duration, @JvmField val expectedEndsAt: Long) : Parcelable {
    /** No limit: nothing remains. */
    constructor() : this(Duration.ZERO, -1L)

    /** A limit of [duration] from now. */
    constructor(duration: Duration) : this(duration, SystemClock.elapsedRealtime() + duration.toMillis())

    /** Milliseconds left, -1 without a limit. */
    val remaining: Long
        get() = if (expectedEndsAt < 0) -1L else maxOf(0L, expectedEndsAt - SystemClock.elapsedRealtime())

    val isExpired: Boolean
        get() = remaining <= 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(duration.toMillis())
        dest.writeLong(expectedEndsAt)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Uptime> {
            override fun createFromParcel(source: Parcel) = Uptime(Duration.ofMillis(source.readLong()), source.readLong())

            override fun newArray(size: Int) = arrayOfNulls<Uptime>(size)
        }
    }
}
