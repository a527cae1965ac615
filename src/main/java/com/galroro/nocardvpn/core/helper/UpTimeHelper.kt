/*
 * Enforces a 45-minute session limit tied to the VPN connection state. An observer on the
 * connection-state LiveData starts a new limit when none is running, on connected or
 * fake-connecting. On connected it also starts a one-second timer that publishes the remaining
 * seconds and disconnects once time runs out. Stopping or stopped cancels both and publishes 0.
 */
package com.galroro.nocardvpn.core.helper

import androidx.lifecycle.MediatorLiveData
import com.galroro.nocardvpn.core.manager.CONNECT_STATE
import com.galroro.nocardvpn.core.manager.CoreServiceManager
import com.galroro.nocardvpn.core.manager.MainStateManager
import com.sdk.ssmod.IMSDK
import java.time.Duration
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object UpTimeHelper {
    private var timer: Timer? = null
    /**
     * Remaining time in seconds, for example 2700 at the start of a limit.
     */
    val upTimeRemainingTimeAsLiveData = MediatorLiveData<Long>()

    init {
        initUpTime()
    }

    private fun initUpTime() {
        // MediatorLiveData forwards source changes only while this LiveData itself has an active
        // observer.
        upTimeRemainingTimeAsLiveData.addSource(MainStateManager.connectStateAsLiveData) {
            when (it.mState) {
                CONNECT_STATE.CONNECTED -> {
                    refreshUpTimeRemainingTime()
                }

                CONNECT_STATE.STOPPING, CONNECT_STATE.STOPPED -> {
                    stopUpTime()
                }

                // Fake-connecting starts the limit but not the per-second timer.
                CONNECT_STATE.FAKE_CONNECTING -> {
                    GlobalScope.launch {
                        triggerUpTimeLimit()
                    }
                }

                else -> {
                }
            }
        }
    }

    /**
     * Each step catches its own exception, so the timer still starts if starting the limit fails.
     */
    private fun refreshUpTimeRemainingTime() {
        GlobalScope.launch {
            try {
                triggerUpTimeLimit()
            } catch (e: Exception) {
            }
            try {
                syncUpTimePerSeconds()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Does nothing while a limit is already running, so reconnecting keeps the time that is left.
     */
    private suspend fun triggerUpTimeLimit() {
        RuntimeException("isRunning=${IMSDK.uptimeLimit.ongoing.isRunning}").printStackTrace()
        val isRunning = IMSDK.uptimeLimit.ongoing.isRunning
        if (isRunning.not()) {
            try {
                val seconds = 60L * 45
                upTimeRemainingTimeAsLiveData.postValue(seconds)
                IMSDK.uptimeLimit.startNew(Duration.ofMinutes(45));
            } catch (e: Exception) {
                RuntimeException("isRunning=${IMSDK.uptimeLimit.ongoing.isRunning}").printStackTrace()
                e.printStackTrace()
            }
        }
    }

    private fun syncUpTimePerSeconds() {
        timer = Timer()
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                // Disconnecting sends the state to stopping or stopped, which cancels this timer
                // through stopUpTime.
                if (IMSDK.uptimeLimit.ongoing.remaining <= 0) {
                    CoreServiceManager.disconnect()
                }
                // Divides by 1000 to get seconds, so 90000 becomes 90.
                upTimeRemainingTimeAsLiveData.postValue(IMSDK.uptimeLimit.ongoing.remaining / 1000)
            }

        }, 0, 1000)
    }

    fun stopUpTime() {
        IMSDK.uptimeLimit.ongoing.cancel()
        timer?.cancel()
        timer = null
        upTimeRemainingTimeAsLiveData.postValue(0)
    }

    /**
     * Lengthens the running limit; the timer picks up the new remaining value on its next tick.
     */
    fun addUpTime(addTimeDuration: Duration) {
        IMSDK.uptimeLimit.ongoing.extend(addTimeDuration)
    }


}
