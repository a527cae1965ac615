/*
 * Stand-in for the VPN core (shadowsocks-android's core module): the client side that binds the
 * VPN service and passes its state changes to a callback.
 */
package com.github.shadowsocks.aidl

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.bg.VpnService

/**
 * Unlike shadowsocks-android, which links to the binder's death, this stub never calls
 * onBinderDied, and the binder must be the service object itself, since anything else is dropped
 * without a callback.
 */
class ShadowsocksConnection : ServiceConnection {
    interface Callback {
        fun stateChanged(state: BaseService.State, profileName: String?, msg: String?)
        fun trafficUpdated(profileId: Long, stats: TrafficStats) {}
        fun trafficPersisted(profileId: Long) {}
        fun onServiceConnected(service: IShadowsocksService)
        fun onServiceDisconnected() {}
        fun onBinderDied() {}
    }

    @Volatile
    var service: IShadowsocksService? = null
        private set
    private var callback: Callback? = null
    private var context: Context? = null

    fun connect(context: Context, callback: Callback) {
        this.context?.let { disconnect(it) }
        this.context = context
        this.callback = callback
        context.bindService(Intent(context, VpnService::class.java).setAction(VpnService.ACTION_SERVICE),
            this, Context.BIND_AUTO_CREATE)
    }

    fun disconnect(context: Context) {
        callback?.let { service?.unregisterCallback(it) }
        service = null
        this.context = null
        try {
            context.unbindService(this)
        } catch (ignored: IllegalArgumentException) {
        }
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        val service = binder as? IShadowsocksService ?: return
        val callback = callback ?: return
        this.service = service
        service.registerCallback(callback)
        callback.onServiceConnected(service)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        service = null
        callback?.onServiceDisconnected()
    }
}
