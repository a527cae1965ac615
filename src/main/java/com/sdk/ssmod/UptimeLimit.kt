/*
 * Binds to VpnService's uptime-limit action and keeps the bound service together with a current
 * IUptimeTimer. connect records bindService's result in isConnected, and onServiceConnected stores
 * the stub and swaps ongoing to a fail-safe wrapper. disconnect clears the flag and the service,
 * then unbinds. An unexpected disconnection triggers an unbind followed by a fresh bind. startNew
 * binds, waits briefly for the stub, then starts a new uptime on it.
 */
package com.sdk.ssmod

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import android.os.SystemClock

import com.github.shadowsocks.aidl.IUptimeLimitService
import com.github.shadowsocks.bg.VpnService
import com.github.shadowsocks.uptime.Uptime

import java.time.Duration
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.yield

object UptimeLimit : ServiceConnection {
    @JvmField
    var service: IUptimeLimitService? = null
    @JvmField
    val isConnected = AtomicBoolean()
    @Volatile
    var ongoing: IUptimeTimer = IUptimeTimerEmptyImpl()
        private set

    internal fun connect(context: Context) {
        isConnected.set(context.bindService(Intent(
                context, VpnService::class.java).setAction(IUptimeLimitService.UPTIME_LIMIT_SERVICE),
                this, Context.BIND_AUTO_CREATE))
    }

    internal fun disconnect(context: Context) {
        isConnected.set(false)
        service = null
        try {
            context.unbindService(this)
        } catch (ignored: Exception) {
        }
    }

    override fun onServiceConnected(name: ComponentName, binder: IBinder) {
        val service = IUptimeLimitService.Stub.asInterface(binder)
        this.service = service
        ongoing = FailSafeIUptimeTimerImpl(service)
    }

    override fun onServiceDisconnected(name: ComponentName) {
        disconnect(IMSDK.app.app)
        connect(IMSDK.app.app)
    }

    @Throws(RemoteException::class)
    suspend fun startNew(duration: Duration) {
        connect(IMSDK.app.app)
        // Wait up to one second for the service binding to complete.
        val deadline = SystemClock.elapsedRealtime() + 1000
        while (SystemClock.elapsedRealtime() < deadline && service == null) yield()
        // If no stub arrived before the deadline, it returns without starting anything, and
        // ongoing keeps its previous timer.
        val service = service ?: return
        service.startNew(Uptime(duration))
        ongoing = FailSafeIUptimeTimerImpl(service)
    }
}
