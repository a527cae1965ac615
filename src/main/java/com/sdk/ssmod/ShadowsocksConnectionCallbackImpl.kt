/*
 * Passes Shadowsocks service states into IMSDK's VPN state LiveData, both on each state change and
 * when the service binds, and rebinds whenever the service's binder dies. postValue lets these
 * updates come from any thread, and the traffic callbacks add nothing here.
 */
package com.sdk.ssmod

import android.os.RemoteException
import com.github.shadowsocks.aidl.IShadowsocksService
import com.github.shadowsocks.aidl.ShadowsocksConnection
import com.github.shadowsocks.aidl.TrafficStats
import com.github.shadowsocks.bg.BaseService

internal class ShadowsocksConnectionCallbackImpl : ShadowsocksConnection.Callback {

    override fun stateChanged(state: BaseService.State, profileName: String?, msg: String?) {
        val vpnState = IMSDK.VpnState.fromTheSsOne(state)
        IMSDK.vpnStateLiveDataPrivate.postValue(vpnState)
    }

    override fun trafficUpdated(profileId: Long, stats: TrafficStats) {}

    override fun trafficPersisted(profileId: Long) {
        super.trafficPersisted(profileId)
    }

    override fun onServiceConnected(service: IShadowsocksService) {
        val state = try {
            // The service reports its state as an index into BaseService.State; if the remote call
            // fails, the state counts as Idle.
            BaseService.State.values()[service.state]
        } catch (e: RemoteException) {
            BaseService.State.Idle
        }

        val vpnState = IMSDK.VpnState.fromTheSsOne(state)
        IMSDK.vpnStateLiveDataPrivate.postValue(vpnState)
    }

    override fun onServiceDisconnected() {}

    override fun onBinderDied() {
        try {
            // Any failure to disconnect is ignored, so the reconnect below still runs, with this
            // callback registered again.
            IMSDK.ssServiceConnection.disconnect(IMSDK.app.app)
        } catch (e: Exception) {
        }

        IMSDK.ssServiceConnection.connect(IMSDK.app.app, this)
    }
}
