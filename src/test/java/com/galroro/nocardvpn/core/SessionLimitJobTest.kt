/*
 * Connects to one zone and follows the SDK's uptime limit while the test moves the main looper's
 * clock forward by hand. It checks the remaining seconds that an observer receives, as the main
 * card does.
 */
package com.galroro.nocardvpn.core

import android.os.Looper
import com.galroro.nocardvpn.core.helper.UpTimeHelper
import com.galroro.nocardvpn.core.manager.CONNECT_STATE
import com.galroro.nocardvpn.core.manager.CoreServiceManager
import com.galroro.nocardvpn.core.manager.MainStateManager
import com.galroro.nocardvpn.core.manager.ServerRegionManager
import com.sdk.ssmod.IMSDK
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SessionLimitJobTest {
    @Before
    fun setUp() = startWithServerList()

    @After
    fun tearDown() = disconnectIfConnected()

    @Test
    fun theFortyFiveMinutesCountDownAndZeroDisconnects() {
        val remaining = mutableListOf<Long>()
        UpTimeHelper.upTimeRemainingTimeAsLiveData.observeForever { remaining += it } // as the main card
        CoreServiceManager.connect(ServerRegionManager.obtainServerZoneById("us-nyc"))
        waitConnected()
        waitFor { IMSDK.uptimeLimit.ongoing.isRunning }
        // These are the seconds left once counting runs. 2700 s is 45 minutes, and up to ten
        // seconds may already have passed.
        val atStart = IMSDK.uptimeLimit.ongoing.remaining / 1000
        assertTrue(atStart in 2690..2700)
        assertTrue(2700L in remaining)

        // After ten minutes, the last observed value must be about 600 s below atStart, within 10
        // s either way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10))
        waitFor { remaining.last() in atStart - 610..atStart - 590 }
        assertTrue(IMSDK.uptimeLimit.ongoing.isRunning)

        // The next 35 minutes bring the total to 45, so the limit runs out, the connection stops,
        // and 0 is the last value observed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(35))
        waitFor { MainStateManager.connectStateAsLiveData.value?.mState == CONNECT_STATE.STOPPED }
        assertFalse(IMSDK.uptimeLimit.ongoing.isRunning)
        assertTrue(remaining.last() == 0L)
    }
}
