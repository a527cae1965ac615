/*
 * Drives connections through the core service manager against the server list loaded in setUp. It
 * checks the states the main screen observes, the connected server and the VPN state the SDK
 * reports. Each test calls connect and then waits with waitFor, which advances the main looper's
 * clock, until the expected state shows up; tearDown disconnects whatever is left. closed is a
 * host the tests expect to refuse connections, and useList writes a list straight into the fetch
 * response manager so a test can choose which zones are reachable.
 */
package com.galroro.nocardvpn.core

import android.os.Looper
import androidx.arch.core.internal.SafeIterableMap
import androidx.lifecycle.LiveData
import com.galroro.nocardvpn.core.manager.CONNECT_STATE
import com.galroro.nocardvpn.core.manager.CoreServiceManager
import com.galroro.nocardvpn.core.manager.FetchResponseManager
import com.galroro.nocardvpn.core.manager.MainStateManager
import com.galroro.nocardvpn.core.manager.ServerRegionManager
import com.sdk.ssmod.IMSDK
import com.sdk.ssmod.api.http.beans.FetchResponse
import com.sdk.ssmod.api.http.beans.pingAllOrderByRankingFirstReachableAsync
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConnectJobTest {
    @Before
    fun setUp() = startWithServerList()

    @After
    fun tearDown() = disconnectIfConnected()

    @Test
    fun connectToAZoneGoesThroughTheFakeProgressToConnectedAndDisconnectStops() {
        val states = recordConnectStates()
        CoreServiceManager.connect(ServerRegionManager.obtainServerZoneById("de-fra"))
        waitConnected()
        // FAKE_CONNECTING must have been recorded at some index below the last CONNECTED. If
        // indexOf finds nothing it returns -1, which falls outside the range and fails the check.
        assertTrue(states.indexOf(CONNECT_STATE.FAKE_CONNECTING) in 0 until states.lastIndexOf(CONNECT_STATE.CONNECTED))
        assertEquals(100, MainStateManager.connectStateAsLiveData.value!!.mProgress)
        assertEquals("DE", CoreServiceManager.connectedServerAsLiveData.value!!.country)
        assertEquals("de-fra", ServerRegionManager.serverZoneIdSelectedAsLiveData.value)

        CoreServiceManager.disconnect()
        waitFor { MainStateManager.connectStateAsLiveData.value?.mState == CONNECT_STATE.STOPPED }
        assertEquals(IMSDK.VpnState.Stopped, IMSDK.vpnState.value)
        assertEquals(null, CoreServiceManager.connectedServerAsLiveData.value)
    }

    @Test
    fun disconnectDuringTheFakeProgressLeavesNoServerObserverBehind() {
        // The observers of the connected server LiveData are counted by reflection from its
        // private map, so an observer left behind would show as a larger size.
        val observers = LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }
        fun count() = (observers.get(CoreServiceManager.connectedServerAsLiveData) as SafeIterableMap<*, *>).size()
        val before = count()
        CoreServiceManager.connect(ServerRegionManager.obtainServerZoneById("de-fra"))
        waitFor { MainStateManager.connectStateAsLiveData.value?.mState == CONNECT_STATE.FAKE_CONNECTING && CoreServiceManager.isCoreServiceConnected() }
        CoreServiceManager.disconnect()
        // the main looper's clock stands still, so the fake progress cannot finish first
        while (IMSDK.vpnState.value != IMSDK.VpnState.Stopped) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        // An observer added for the fake progress and never removed by disconnect would make
        // count() one more than before.
        assertEquals(before, count())
    }

    @Test
    fun smartConnectTestsTheServersAndFixNetworkReconnectsToTheBest() {
        val states = recordConnectStates()
        CoreServiceManager.connect(null)
        waitConnected()
        // Smart connect, called with a null zone, must test the servers before its fake progress
        // starts. Both states must have been recorded for this check to pass.
        assertTrue(states.indexOf(CONNECT_STATE.TESTING) in 0 until states.indexOf(CONNECT_STATE.FAKE_CONNECTING))
        assertEquals("", ServerRegionManager.serverZoneIdSelectedAsLiveData.value)

        val before = CoreServiceManager.connectedServerAsLiveData.value!!
        CoreServiceManager.connect(null) // "fix network" on the connected home
        // The new server is compared by identity with the old one, so the check passes only once a
        // reconnect has replaced the connected server.
        waitFor { CoreServiceManager.connectedServerAsLiveData.value.let { it != null && it !== before } }
        waitConnected()
    }

    @Test
    fun unknownZoneFallsBackToTheBestServer() {
        CoreServiceManager.connect(FetchResponse.ServerZone(id = "atlantis"))
        waitConnected()
        assertNotNull(CoreServiceManager.connectedServerAsLiveData.value!!.host)
    }

    /**
     * A loopback host that the tests below expect to refuse every connection.
     */
    private val closed = FetchResponse.Host("127.0.0.1", 9, 1, 1)

    private fun useList(vararg zones: FetchResponse.ServerZone) {
        // the app's own refreshes (at start, on network changes) fail from now on and keep this list
        System.setProperty("nocardvpn.api.url", "http://127.0.0.1:9")
        val list = FetchResponse(zones.toMutableList())
        // The private field is set before the LiveData is posted, so reads from the field and from
        // observers see the same list. Waiting on identity makes sure the post has arrived.
        FetchResponseManager::class.java.getDeclaredField("fetchResponse").apply { isAccessible = true }.set(null, list)
        FetchResponseManager.fetchResponseAsLiveData.postValue(list)
        waitFor { FetchResponseManager.fetchResponseAsLiveData.value === list }
    }

    @Test
    fun smartConnectPassesOverARankWhoseZonesAreDown() {
        // Tokyo is taken from the list loaded in setUp, so its hosts answer. The other zone has
        // only the refusing host.
        val tokyo = FetchResponseManager.fetchResponseAsLiveData.value!!.serverZones!!.first { it.id == "jp-tyo" }
        useList(FetchResponse.ServerZone("nowhere", "US", "Nowhere", hosts = listOf(closed)), tokyo)
        CoreServiceManager.connect(null)
        waitConnected()
        assertEquals("JP", CoreServiceManager.connectedServerAsLiveData.value!!.country)
    }

    @Test
    fun aRefusedHostDoesNotHideAReachableHostOfItsRank() = runBlocking<Unit> {
        // a full backlog drops the ping's first SYN: it connects on the retry, a second after the
        // closed port refused
        val slow = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        // With a backlog of one, these two sockets fill the queue, and the ping to the slow port
        // gets no answer until the thread accepts one after 300 ms.
        val queued = List(2) { Socket(slow.inetAddress, slow.localPort) }
        thread(isDaemon = true) { Thread.sleep(300); slow.accept() }
        val zone = FetchResponse.ServerZone(hosts = listOf(closed, FetchResponse.Host("127.0.0.1", slow.localPort, 1, 1)))
        // The slow host must still be chosen, even though the refusing host of the same rank fails
        // first.
        assertEquals(slow.localPort, zone.pingAllOrderByRankingFirstReachableAsync(this).await()?.port)
        queued.forEach { it.close() }
        slow.close()
    }

    @Test
    fun unreachableHostsEndStoppedWithAFailure() {
        val zone = FetchResponse.ServerZone("nowhere", "US", "Nowhere", hosts = listOf(closed))
        useList(zone)
        val results = mutableListOf<Boolean>()
        // LiveData hands its current value to a new observer. Clearing the results keeps only the
        // outcome of this connect.
        MainStateManager.isConnectionSuccessAsLiveData.observeForever { results += it }
        results.clear()
        val states = recordConnectStates()

        CoreServiceManager.connect(zone)
        waitFor { results.lastOrNull() == false }
        // After the failure, the last recorded state must be STOPPED and the VPN must not be
        // connected.
        assertEquals(CONNECT_STATE.STOPPED, states.last())
        assertNotEquals(IMSDK.VpnState.Connected, IMSDK.vpnState.value)
    }
}
