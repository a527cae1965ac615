package com.galroro.nocardvpn.core

import android.os.Looper
import com.galroro.nocardvpn.MainApplication
import com.galroro.nocardvpn.core.manager.CONNECT_STATE
import com.galroro.nocardvpn.core.manager.CoreServiceManager
import com.galroro.nocardvpn.core.manager.FetchResponseManager
import com.galroro.nocardvpn.core.manager.KVManager
import com.galroro.nocardvpn.core.manager.MainStateManager
import com.sdk.ssmod.IMSDK
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import standin.ApiServer

/** Runs the main looper, 100 ms of its clock at a time, until [condition] holds. */
fun waitFor(timeoutMs: Long = 20_000, condition: () -> Boolean) {
    // The deadline is in real time; the looper's clock moves separately, 100 ms per round.
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms: " +
            "${MainStateManager.connectStateAsLiveData.value?.mState} ${IMSDK.vpnState.value} " +
            "${CoreServiceManager.connectedServerAsLiveData.value} ${MainStateManager.connectStateAsLiveData.hasActiveObservers()}" }
        // Moving the clock runs delayed main-thread tasks; the sleep gives background threads real
        // time to post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }
}

/** Lets the app's background work run for [ms] of real time. */
fun settle(ms: Long = 1500) {
    val end = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }
}

/**
 * The API server stand-in answers the SDK; a previous geo-restricted answer is forgotten (the app
 * itself never clears it), and the list is loaded from the API as the app's start does.
 */
fun startWithServerList() {
    System.setProperty("nocardvpn.api.url", ApiServer.start())
    ApiServer.geoRestricted = false
    // Clears the stored geo-restricted flag so the fresh answer decides.
    KVManager.getInstance(MainApplication.instance).encode(false, "key_is_geo-restricted", false)
    runBlocking { FetchResponseManager.obtainFromNetwork() }
    MainStateManager.connectStateAsLiveData.observeForever { } // as the main screen does
    // Only the API list has jp-tyo, so this waits for the network list rather than the built-in
    // one.
    waitFor { FetchResponseManager.fetchResponseAsLiveData.value?.serverZones?.any { it.id == "jp-tyo" } == true }
    settle(1000) // the refresh the app's start launched lands too
}

/** Every connect state the main screen sees from now on. */
fun recordConnectStates(): MutableList<CONNECT_STATE> {
    val states = mutableListOf<CONNECT_STATE>()
    // The current value arrives at once on observing; clearing keeps only later states.
    MainStateManager.connectStateAsLiveData.observeForever { states += it.mState }
    states.clear()
    return states
}

fun waitConnected() = waitFor {
    MainStateManager.connectStateAsLiveData.value?.mState == CONNECT_STATE.CONNECTED &&
        CoreServiceManager.isCoreServiceConnected()
}

/**
 * Ends a connection a test left, so that the next one starts stopped, and lets the last posts
 * arrive: Robolectric drops what is left queued, which would leave a LiveData waiting for ever.
 */
fun disconnectIfConnected() {
    // canStop holds while connecting or connected; from a stopped state nothing is sent.
    if (IMSDK.vpnState.value?.canStop == true) {
        CoreServiceManager.disconnect()
        waitFor { IMSDK.vpnState.value == IMSDK.VpnState.Stopped }
    }
    settle()
}
