/*
 * Checks the traffic rates the SDK reports for a live connection. It also checks how the stats
 * manager splits a byte rate into a short number and a unit.
 */
package com.galroro.nocardvpn.core

import com.galroro.nocardvpn.core.manager.CoreServiceManager
import com.galroro.nocardvpn.core.manager.ServerRegionManager
import com.galroro.nocardvpn.core.manager.TransStatsManager
import com.sdk.ssmod.IMSDK
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SpeedsJobTest {
    @Before
    fun setUp() = startWithServerList()

    @After
    fun tearDown() = disconnectIfConnected()

    @Test
    fun speedsOfTheConnectionAreBroadcastAndFormatted() {
        CoreServiceManager.connect(ServerRegionManager.obtainServerZoneById("jp-tyo"))
        waitConnected()
        waitFor { (IMSDK.trafficStats.value?.rxTotal ?: 0) > 0 }
        val stats = IMSDK.trafficStats.value!!
        // The receive rate must fall in the KB/s band, from 1024 up to but not including 1024 ×
        // 1024 bytes per second.
        assertTrue(stats.rxRate in 1024 until 1024 * 1024)
        assertEquals("KB/s", TransStatsManager.convertUnit(stats.rxRate))
        assertTrue(TransStatsManager.convertRate(stats.rxRate).length <= 4)
    }

    @Test
    fun ratesAreCutToFourCharactersWithoutATrailingDot() {
        assertEquals("1000", TransStatsManager.convertRate(1000))
        assertEquals(" B/s", TransStatsManager.convertUnit(1000))
        // 1536 / 1024 gives "1.5". 153856 / 1024 = 150.25, which is cut to four characters as
        // "150." and loses its trailing dot. 1000 is below 1024, so it stays in bytes with the "
        // B/s" unit.
        assertEquals("1.5", TransStatsManager.convertRate(1536))
        assertEquals("150", TransStatsManager.convertRate(153856))
        assertEquals("2.0", TransStatsManager.convertRate(2L * 1024 * 1024))
        assertEquals("MB/s", TransStatsManager.convertUnit(2L * 1024 * 1024))
    }
}
