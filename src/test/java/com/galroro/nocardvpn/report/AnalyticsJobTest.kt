/*
 * Connects from the home screen's connect button, disconnects, and checks the analytics events
 * logged in between. It checks their names and order, the click position, a non-negative duration,
 * and the app id and channel carried on each event. The event count taken before the click limits
 * every check to events from this flow. ServiceHost is installed as a shadow for the run.
 */
package com.galroro.nocardvpn.report

import com.galroro.nocardvpn.R
import com.galroro.nocardvpn.ServiceHost
import com.galroro.nocardvpn.core.manager.CoreServiceManager
import com.galroro.nocardvpn.core.waitConnected
import com.galroro.nocardvpn.core.waitFor
import com.galroro.nocardvpn.databinding.FragmentHomeDisconnectedBinding
import com.galroro.nocardvpn.launchToMain
import com.galroro.nocardvpn.startStandInServers
import com.sdk.ssmod.IMSDK
import com.zalmevio.analytics.ZalmeVioAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ServiceHost::class])
class AnalyticsJobTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = startStandInServers()
    }

    @Test
    fun connectionEventsReachZalmeVioWithTheirProperties() {
        val main = launchToMain()
        val before = ZalmeVioAnalytics.events.size

        FragmentHomeDisconnectedBinding.bind(
            main.supportFragmentManager.findFragmentById(R.id.container_home_fragment)!!.requireView()
        ).btnConnect.performClick()
        waitConnected()
        CoreServiceManager.disconnect()
        // Events are read only after the SDK reports Stopped, so the disconnect has finished
        // first.
        waitFor { IMSDK.vpnState.value == IMSDK.VpnState.Stopped }

        val events = ZalmeVioAnalytics.events.drop(before)
        val names = events.map { it.name }
        // The names list is used as the failure message, so a missing event shows what was logged
        // instead.
        assertTrue(names.toString(), names.containsAll(listOf("click_connect", "connection_success", "connection_disconnected")))
        assertTrue(names.indexOf("click_connect") < names.indexOf("connection_success"))
        assertEquals("main_button", events.first { it.name == "click_connect" }.properties.getString("position"))
        assertTrue(events.first { it.name == "connection_disconnected" }.properties.getLong("duration") >= 0)
        // every event carries what ZalmeVio.initSDK gave at the start
        events.forEach {
            assertEquals("dt_nocard", it.properties.getString("app_id"))
            assertEquals("gp", it.properties.getString("channel"))
        }
    }
}
