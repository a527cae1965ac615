package com.galroro.nocardvpn.core.manager

import kotlin.math.pow

/**
 * Formats byte rates with binary units: 1 KB = 1024 B, 1 MB = 1048576 B.
 */
object TransStatsManager {

    private val NUM_UNIT_KB = 2.0.pow(10)
    private val NUM_UNIT_MB = 2.0.pow(20)

    fun convertUnit(rate: Long): String {
        return if (rate < NUM_UNIT_KB) {
            " B/s"
        } else if (rate < NUM_UNIT_MB) {
            "KB/s"
        } else {
            "MB/s"
        }
    }

    fun convertRate(rate: Long): String {
        var result: String = if (rate < NUM_UNIT_KB) {
            "$rate"
        } else if (rate < NUM_UNIT_MB) {
            "${rate / NUM_UNIT_KB}"
        } else {
            "${rate / NUM_UNIT_MB}"
        }
        // Output is cut to at most four characters, and a dot left last is dropped; e.g. 1536 B/s
        // gives 1.5, 1500 B/s gives 1.46 and 1024512 B/s gives 1000.
        if (result.length > 4) {
            result = result.substring(0, 4)
            result = if (result.endsWith(".")) {
                result.substring(0,3)
            } else {
                result.substring(0,4)
            }
        }
        return result
    }
}
