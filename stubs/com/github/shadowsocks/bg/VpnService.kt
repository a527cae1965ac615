/*
 * Stand-in for the VPN core (shadowsocks-android's core module, with its IM additions): the VPN
 * service. A device tunnel cannot run here, so the "tunnel" is a TCP connection to the chosen
 * server: it moves Connecting -> Connected (Stopped when the server does not answer), sends a block
 * through the connection once a second and broadcasts the measured rates as
 * com.github.shadowsocks.IM_TRAFFIC_STATS. It also serves the uptime limit binder, whose countdown
 * runs on SystemClock.elapsedRealtime().
 */
package com.github.shadowsocks.bg

import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.github.shadowsocks.aidl.IShadowsocksService
import com.github.shadowsocks.aidl.IUptimeLimitService
import com.github.shadowsocks.aidl.ShadowsocksConnection
import com.github.shadowsocks.aidl.TrafficStats
import com.github.shadowsocks.uptime.Uptime
import java.io.EOFException
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.concurrent.thread

class VpnService : android.net.VpnService() {
    companion object {
        const val ACTION_SERVICE = "com.github.shadowsocks.SERVICE"
        const val ACTION_TRAFFIC_STATS = "com.github.shadowsocks.IM_TRAFFIC_STATS"
        private const val BLOCK_SIZE = 16 * 1024

        /** The apps the running tunnel leaves outside, as handed to the last start. */
        @Volatile
        var bypassedPackageNames: List<String> = emptyList()
            private set
    }

    private val callbacks = CopyOnWriteArraySet<ShadowsocksConnection.Callback>()
    @Volatile
    private var state = BaseService.State.Idle
    private var profileName: String? = null
    private var socket: Socket? = null

    private val ssBinder = object : Binder(), IShadowsocksService {
        override val state get() = this@VpnService.state.ordinal
        override fun asBinder() = this
        override fun registerCallback(callback: ShadowsocksConnection.Callback) {
            callbacks += callback
        }

        override fun unregisterCallback(callback: ShadowsocksConnection.Callback) {
            callbacks -= callback
        }

        override fun start(profileName: String, host: String, port: Int, bypassPackageNames: List<String>) =
            startTunnel(profileName, host, port, bypassPackageNames)

        override fun stop() = stopTunnel(null)
    }

    private val uptimeBinder = object : IUptimeLimitService.Stub() {
        private var ongoing: Uptime? = null

        @Synchronized
        override fun startNew(uptime: Uptime?) {
            ongoing = uptime?.let { Uptime(it.duration) }
        }

        @Synchronized
        override fun extend(ms: Long) {
            ongoing = ongoing?.let { Uptime(it.duration.plusMillis(ms), it.expectedEndsAt + ms) }
        }

        @Synchronized
        override fun cancel() {
            ongoing = null
        }

        @Synchronized
        override fun getOngoing() = ongoing
    }

    override fun onBind(intent: Intent): IBinder? = when (intent.action) {
        IUptimeLimitService.UPTIME_LIMIT_SERVICE -> uptimeBinder
        ACTION_SERVICE -> ssBinder
        else -> super.onBind(intent)
    }

    override fun onDestroy() {
        stopTunnel(null)
        super.onDestroy()
    }

    @Synchronized
    private fun startTunnel(name: String, host: String, port: Int, bypass: List<String>): Boolean {
        stopTunnel(null)
        profileName = name
        changeState(BaseService.State.Connecting, null)
        val socket = Socket()
        try {
            socket.connect(InetSocketAddress(host, port), 10000)
        } catch (e: Exception) {
            socket.close()
            changeState(BaseService.State.Stopped, e.message)
            return false
        }
        this.socket = socket
        bypassedPackageNames = bypass.toList()
        changeState(BaseService.State.Connected, null)
        thread(name = "vpn-tunnel", isDaemon = true) { measureTraffic(socket) }
        return true
    }

    @Synchronized
    private fun stopTunnel(msg: String?) {
        val socket = socket ?: return
        this.socket = null
        changeState(BaseService.State.Stopping, msg)
        socket.close()
        bypassedPackageNames = emptyList()
        changeState(BaseService.State.Stopped, msg)
    }

    private fun changeState(state: BaseService.State, msg: String?) {
        this.state = state
        callbacks.forEach { it.stateChanged(state, profileName, msg) }
    }

    /**
     * Sends a block through the connection, reads the server's echo, and broadcasts the rates of
     * each round, about once a second, until the tunnel is closed.
     */
    private fun measureTraffic(socket: Socket) {
        val block = ByteArray(BLOCK_SIZE)
        var txTotal = 0L
        var rxTotal = 0L
        try {
            while (this.socket === socket) {
                val start = System.nanoTime()
                socket.getOutputStream().apply { write(block); flush() }
                var read = 0
                while (read < block.size) {
                    val n = socket.getInputStream().read(block, read, block.size - read)
                    if (n < 0) throw EOFException("server closed the connection")
                    read += n
                }
                txTotal += block.size
                rxTotal += read
                Thread.sleep(1000)
                val seconds = (System.nanoTime() - start) / 1e9
                val stats = TrafficStats((block.size / seconds).toLong(), (read / seconds).toLong(), txTotal, rxTotal)
                sendBroadcast(Intent(ACTION_TRAFFIC_STATS).setPackage(packageName).putExtra("stats", stats))
            }
        } catch (e: Exception) {
            if (this.socket === socket) stopTunnel(e.message)
        }
    }
}
