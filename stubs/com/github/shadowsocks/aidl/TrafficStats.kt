/*
 * Stand-in for the VPN core (shadowsocks-android's core module): the traffic figures that its
 * service broadcasts as com.github.shadowsocks.IM_TRAFFIC_STATS, extra "stats".
 */
package com.github.shadowsocks.aidl

import android.os.Parcel
import android.os.Parcelable

class TrafficStats(
    @JvmField val txRate: Long,
    @JvmField val rxRate: Long,
    @JvmField val txTotal: Long,
    @JvmField val rxTotal: Long,
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(txRate)
        dest.writeLong(rxRate)
        dest.writeLong(txTotal)
        dest.writeLong(rxTotal)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TrafficStats> {
            override fun createFromParcel(source: Parcel) =
                TrafficStats(source.readLong(), source.readLong(), source.readLong(), source.readLong())

            override fun newArray(size: Int) = arrayOfNulls<TrafficStats>(size)
        }
    }
}
