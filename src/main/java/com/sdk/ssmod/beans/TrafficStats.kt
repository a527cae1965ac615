package com.sdk.ssmod.beans

/**
 * Rates in bytes per second, totals in bytes, as the VPN core last reported them.
 */
data class TrafficStats(
    val txRate: Long,
    val rxRate: Long,
    val txTotal: Long,
    val rxTotal: Long,
) {
    companion object {
        /**
         * Copies the four fields of the VPN core's AIDL type into this SDK's own type.
         */
        fun fromTheSsOne(stats: com.github.shadowsocks.aidl.TrafficStats): TrafficStats =
            TrafficStats(stats.txRate, stats.rxRate, stats.txTotal, stats.rxTotal)
    }
}
