/*
 * Receives traffic-stats broadcasts, converts the parcelled stats into the SDK's own bean and
 * posts it to IMSDK's private live data for observers.
 */
package com.sdk.ssmod

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.github.shadowsocks.aidl.TrafficStats

internal class TrafficStatsReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A broadcast without a "stats" extra is silently ignored.
        val shadowSocksStats = intent.getParcelableExtra<TrafficStats>("stats") ?: return
        val statsFromSdkLocal = com.sdk.ssmod.beans.TrafficStats.fromTheSsOne(shadowSocksStats)
        IMSDK.trafficStatsLiveDataPrivate.postValue(statsFromSdkLocal)
    }
    companion object {
        /**
         * The receiver has to be registered with this action to get stats.
         */
        val filter = IntentFilter("com.github.shadowsocks.IM_TRAFFIC_STATS")
    }
}
