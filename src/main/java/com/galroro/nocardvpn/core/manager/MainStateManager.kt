/*
 * Merges IMSDK VPN state changes and core-service signals into one MainState stream with a
 * progress value for the UI. Each VPN state change cancels any running fake phase and maps to a
 * CONNECT_STATE. A Connected that is not the first emission becomes FAKE_CONNECTING and waits,
 * through a ConnectedObserver, for a connected server. It then runs a 500 ms CountDownTimer that
 * raises progress and ends in CONNECTED. The timer, observer and previous state are singleton
 * fields that the next state change uses to stop that phase.
 */
package com.galroro.nocardvpn.core.manager

import android.os.CountDownTimer
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.galroro.nocardvpn.config.RemoteConfigManager
import com.galroro.nocardvpn.util.LogUtils
import com.sdk.ssmod.IMSDK
import java.util.Random

object MainStateManager {

    private val TAG = javaClass.name

    /**
     * Last IMSDK state handled; it is null only before the first emission, so only a Connected
     * arriving as the very first state skips the fake phase.
     */
    private var previousVpnState : IMSDK.VpnState? = null

    /**
     * Every write uses postValue, so a .value read later in this object can still hold the
     * previous state until the main thread applies the posted one.
     */
    val connectStateAsLiveData = MediatorLiveData<MainState>()

    private var mFakeConnectingCountDownTimer: CountDownTimer? = null
    /**
     * Both are kept so the next VPN state change can stop the fake phase they drive.
     */
    private var mConnectedObserver: ConnectedObserver? = null

    val isConnectionSuccessAsLiveData = MediatorLiveData<Boolean>()

    init {
        initConnectedAsLiveData()
        initConnectionSuccessAsLiveData()
    }

    fun isConnecting(state: MainState): Boolean {
        return state.mState == CONNECT_STATE.CONNECTING
    }

    fun isConnected(state: MainState): Boolean {
        return state.mState == CONNECT_STATE.CONNECTED
    }

    fun isFakeConnecting(state: MainState): Boolean {
        return state.mState == CONNECT_STATE.FAKE_CONNECTING
    }

    fun isTesting(state: MainState): Boolean {
        return state.mState == CONNECT_STATE.TESTING
    }

    private fun initConnectedAsLiveData() {
        connectStateAsLiveData.postValue(MainState(CONNECT_STATE.IDLE, 0))
        // As a MediatorLiveData source, this runs only while connectStateAsLiveData has an active
        // observer.
        connectStateAsLiveData.addSource(IMSDK.vpnState) {
            // Any real state change aborts a running fake progress countdown so it cannot
            // overwrite the newer state, and drops the observer that would start it again.
            mFakeConnectingCountDownTimer?.cancel()
            mConnectedObserver?.let { CoreServiceManager.connectedServerAsLiveData.removeObserver(it) }
            val canStop = it.canStop
            LogUtils.i(TAG, "vpn state change: $it, canStop: $canStop")
            when (it) {
                IMSDK.VpnState.Connected -> {
                    val state = MainState()
                    // The fake phase continues from the current progress, e.g. 7 from a preceding
                    // Connecting, rather than restarting at 0.
                    state.mProgress = connectStateAsLiveData.value?.mProgress ?: 0
                    // A first-ever Connected is shown directly; later ones go through the fake progress
                    if (null == previousVpnState) {
                        state.mState = CONNECT_STATE.CONNECTED
                    } else {
                        state.mState = CONNECT_STATE.FAKE_CONNECTING
                        // Each call registers a new observer; it is removed when its countdown
                        // finishes or the next state change cancels it.
                        observeShadowSocksState()
                    }
                    connectStateAsLiveData.postValue(state)
                }
                IMSDK.VpnState.Connecting -> {
                    val state = MainState()
                    state.mProgress = Random().nextInt(11)
                    state.mState = CONNECT_STATE.CONNECTING
                    connectStateAsLiveData.postValue(state)
                }
                IMSDK.VpnState.Idle -> {
                    val state = MainState()
                    state.mProgress = 0
                    state.mState = CONNECT_STATE.IDLE
                    connectStateAsLiveData.postValue(state)
                }
                IMSDK.VpnState.Stopped -> {
                    val state = MainState()
                    state.mProgress = 0
                    state.mState = CONNECT_STATE.STOPPED
                    connectStateAsLiveData.postValue(state)
                }
                IMSDK.VpnState.Stopping -> {
                    val state = MainState()
                    state.mProgress = 0
                    state.mState = CONNECT_STATE.STOPPING
                    connectStateAsLiveData.postValue(state)
                }
            }
            // Recorded after the switch so the Connected branch compares against the state before
            // this one.
            previousVpnState = it
        }

        // Posts STOPPED with progress 0 when connecting has ended without a core service
        // connection, replacing whatever the VPN source last posted.
        connectStateAsLiveData.addSource(CoreServiceManager.isConnectingAsLiveData) {
            if (false == it && false == CoreServiceManager.isCoreServiceConnected()) {
                val state = MainState()
                state.mState = CONNECT_STATE.STOPPED
                connectStateAsLiveData.postValue(state)
            }
        }
    }

    private fun observeShadowSocksState() {
        val connectedObserver = ConnectedObserver()
        mConnectedObserver = connectedObserver
        // observeForever ignores lifecycles, so this observer stays attached until onFinish or the
        // next VPN state change removes it.
        CoreServiceManager.connectedServerAsLiveData.observeForever(connectedObserver)
    }

    class ConnectedObserver : Observer<IMSDK.WithResponseBuilder.ConnectedTo?> {
        override fun onChanged(t: IMSDK.WithResponseBuilder.ConnectedTo?) {
            if (null == t) {
                return
            }

            // One MainState instance is filled and re-posted by every tick and by onFinish.
            val state = MainState()

            mFakeConnectingCountDownTimer?.cancel()
            mFakeConnectingCountDownTimer = object : CountDownTimer(RemoteConfigManager.getFakeConnectionDuration(), 500) {
                override fun onTick(millisUntilFinished: Long) {
                    val zoom = 100 - (connectStateAsLiveData.value?.mProgress ?: 0)
                    // Moves a share of the remaining gap per tick; e.g. progress 40 with 3000 ms
                    // left gives 500*60/3000 = 10, so 50. Under 500 ms left it closes the gap.
                    val thisProgress = 500 * zoom / maxOf(millisUntilFinished, 500L)
                    state.mProgress = (connectStateAsLiveData.value?.mProgress ?: 0) + thisProgress.toInt()
                    state.mState = CONNECT_STATE.FAKE_CONNECTING
                    connectStateAsLiveData.postValue(state)
                }

                override fun onFinish() {
                    // Forces exactly 100 and CONNECTED whatever the ticks reached, then detaches
                    // this observer so later server values do not start another countdown.
                    state.mProgress = 100
                    state.mState = CONNECT_STATE.CONNECTED
                    connectStateAsLiveData.postValue(state)
                    CoreServiceManager.connectedServerAsLiveData.removeObserver(this@ConnectedObserver)
                }
            }.start()
        }
    }

    private fun initConnectionSuccessAsLiveData() {
        isConnectionSuccessAsLiveData.addSource(CoreServiceManager.isConnectingAsLiveData) {
            // False only when connecting has ended and the core service is not connected; e.g.
            // connecting false with the service connected still posts true.
            if (false == it && false == CoreServiceManager.isCoreServiceConnected()) {
                isConnectionSuccessAsLiveData.postValue(false)
            } else {
                isConnectionSuccessAsLiveData.postValue(true)
            }
        }
    }
}
