/*
 * A process-wide object that runs the VPN SDK. init must be called first: it sets app, binds the
 * core service connection and the uptime limit, registers the traffic receiver, and feeds traffic
 * stats to the notification. The internal connect functions each take a fetched FetchResponse,
 * narrow its zones to a target, and end in connectToZone. That function pings the zone's hosts,
 * waits for the bound service, and starts it. Failures surface as exceptions such as
 * ServerUnreachableException. Outside the module, state and traffic are readable only through the
 * read-only LiveData views.
 */
package com.sdk.ssmod

import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.os.UserManager
import android.text.format.Formatter
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.github.shadowsocks.aidl.IShadowsocksService
import com.github.shadowsocks.aidl.ShadowsocksConnection
import com.github.shadowsocks.bg.BaseService
import com.sdk.ssmod.api.http.beans.FetchResponse
import com.sdk.ssmod.api.http.beans.pingAllOrderByRankingFirstReachableAsync
import com.sdk.ssmod.api.http.beans.pingForLowestLatencyAsync
import com.sdk.ssmod.beans.TrafficStats
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * The VPN SDK: server list, connect / disconnect through the VPN core, its state, traffic and
 * session time limit.
 */
object IMSDK {
    /**
     * Reading app before init, or calling any function that uses it, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var app: IIMSDKApplication
        private set

    internal val ssServiceConnection = ShadowsocksConnection()
    internal val vpnStateLiveDataPrivate = MutableLiveData<VpnState>()
    internal val trafficStatsLiveDataPrivate = MutableLiveData<TrafficStats>()

    val vpnState: LiveData<VpnState> = vpnStateLiveDataPrivate
    val trafficStats: LiveData<TrafficStats> = trafficStatsLiveDataPrivate
    val uptimeLimit = UptimeLimit

    /**
     * Holds the name of the last successful connection so that onForeground can show it again. It
     * is null until a connection succeeds.
     */
    private var profileName: String? = null
    /**
     * Keeps a repeated init from adding a second observer, which would update the notification
     * twice per stats change.
     */
    private var isNotificationFed = false

    suspend fun init(app: IIMSDKApplication) {
        this.app = app
        vpnStateLiveDataPrivate.postValue(VpnState.Idle)
        ssServiceConnection.connect(app.app, ShadowsocksConnectionCallbackImpl())
        // Bound ahead of the first connect, so that the limit can start as soon as it connects.
        UptimeLimit.connect(app.app)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            app.app.registerReceiver(TrafficStatsReceiver(), TrafficStatsReceiver.filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            app.app.registerReceiver(TrafficStatsReceiver(), TrafficStatsReceiver.filter)
        }
        if (!isNotificationFed) {
            isNotificationFed = true
            // observeForever must be called on the main thread, so init has to run there.
            trafficStats.observeForever(::showTrafficStats)
        }
    }

    fun getServers(): IServers = IServersImpl()

    /**
     * Builds a new DeviceImpl on each call, so the operator codes are read again from
     * TelephonyManager each time.
     */
    fun getDevice(): IDevice = DeviceImpl(app.app)

    /**
     * False where the device's owner does not let the user set up a VPN.
     */
    fun isVpnAvailable(): Boolean {
        val userManager = app.app.getSystemService(Context.USER_SERVICE) as UserManager
        return !userManager.hasUserRestriction(UserManager.DISALLOW_CONFIG_VPN)
    }

    /**
     * The app's notification service came to the foreground: it shows the current server.
     */
    fun onForeground() {
        app.getNotification().onProfileChange(profileName)
    }

    fun withResponse(response: FetchResponse): WithResponseBuilder = WithResponseBuilderImpl(response)

    suspend fun disconnect() {
        // stop is a binder call, so it runs on the IO dispatcher. If the service is not bound
        // within awaitService's deadline, ServerUnreachableException is thrown before stop is
        // reached.
        withContext(Dispatchers.IO) { awaitService().stop() }
    }

    internal suspend fun connectToBest(
        response: FetchResponse, packages: List<String>, isEnableIPv6Support: Boolean,
    ): WithResponseBuilder.ConnectedTo {
        // coroutineScope gives the ping helper a scope and waits for it to finish. A null result,
        // meaning no zone answered, becomes ServerUnreachableException.
        val zone = coroutineScope { response.pingForLowestLatencyAsync(this).await() }
            ?: throw ServerUnreachableException()
        return connectToZone(zone, packages)
    }

    internal suspend fun connectToServerZone(
        response: FetchResponse, id: String, packages: List<String>, isEnableIPv6Support: Boolean,
    ): WithResponseBuilder.ConnectedTo {
        // A null zone list and an unknown id both end in ServerZoneNotFoundException.
        val zone = response.serverZones?.firstOrNull { it.id == id } ?: throw ServerZoneNotFoundException(id)
        return connectToZone(zone, packages)
    }

    internal suspend fun connectToCountry(
        response: FetchResponse, country: String, packages: List<String>, isEnableIPv6Support: Boolean,
    ): WithResponseBuilder.ConnectedTo {
        val zones = response.serverZones?.filter { it.country == country }.orEmpty()
        if (zones.isEmpty()) throw CountryOfServerNotFoundException(country)
        // Zones are tried in list order. An unreachable zone moves on to the next one, while any
        // other exception leaves the loop. For example, with zones A, B and C, if A is unreachable
        // and B starts, B's result is returned and C is never tried.
        for (zone in zones) {
            try {
                return connectToZone(zone, packages)
            } catch (e: ServerUnreachableException) {
            }
        }
        throw ServerUnreachableException()
    }

    /**
     * Picks the zone's host by TCP ping and has the VPN core connect to it.
     */
    private suspend fun connectToZone(
        zone: FetchResponse.ServerZone, packages: List<String>,
    ): WithResponseBuilder.ConnectedTo {
        val host = coroutineScope { zone.pingAllOrderByRankingFirstReachableAsync(this).await() }
            ?: throw ServerUnreachableException()
        // For example, city Tokyo and country JP give "Tokyo JP". If one part is null, the trim
        // leaves just the other, and if both are null the name is empty.
        val name = "${zone.city ?: ""} ${zone.country ?: ""}".trim()
        val service = awaitService()
        // The !! operators throw NullPointerException if the chosen host lacks a host or a port.
        // start is a blocking binder call run on IO, and it reports whether the core started.
        val isConnected = withContext(Dispatchers.IO) { service.start(name, host.host!!, host.port!!, packages) }
        if (!isConnected) throw ServerUnreachableException()
        // profileName and the notification change only after a successful start, so a failed
        // attempt leaves the previous server shown.
        profileName = name
        app.getNotification().onProfileChange(name)
        return WithResponseBuilder.ConnectedTo(zone.country, host)
    }

    private suspend fun awaitService(): IShadowsocksService {
        // Polls for the bound service every 20 ms, for up to 10 s of elapsed realtime, which
        // wall-clock changes do not affect. Past the deadline it throws
        // ServerUnreachableException.
        val deadline = SystemClock.elapsedRealtime() + 10000
        while (true) {
            ssServiceConnection.service?.let { return it }
            if (SystemClock.elapsedRealtime() > deadline) throw ServerUnreachableException()
            delay(20)
        }
    }

    private fun showTrafficStats(stats: TrafficStats) {
        val notification = app.getNotification()
        if (!notification.isLiveSpeedEnabled) return
        // Sizes are formatted for the user's locale, for example 1536 bytes become about 1.5 kB.
        // Rates are shown per second, upload before download.
        fun size(bytes: Long) = Formatter.formatShortFileSize(app.app, bytes)
        notification.onTrafficStatsUpdate(
            System.currentTimeMillis(),
            "${size(stats.txRate)}/s ↑ ${size(stats.rxRate)}/s ↓",
            "${size(stats.txTotal)} ↑ ${size(stats.rxTotal)} ↓",
        )
        // Posting needs both the builder and the id. If either is null, nothing is posted to the
        // system.
        val builder = notification.builder ?: return
        val id = notification.notificationId ?: return
        NotificationManagerCompat.from(app.app).notify(id, builder.build())
    }

    /**
     * canStop is true only in Connecting and Connected.
     */
    enum class VpnState(val canStop: Boolean) {
        Idle(false), Connecting(true), Connected(true), Stopping(false), Stopped(false);

        companion object {
            /**
             * Matches by constant name, so each BaseService.State name must equal one of these
             * constants. A name with no match makes valueOf throw IllegalArgumentException.
             */
            fun fromTheSsOne(state: BaseService.State): VpnState = valueOf(state.name)
        }
    }

    /**
     * Each configuring call returns a builder, so calls chain. connect suspends until the core
     * reports where it connected, or throws.
     */
    interface WithResponseBuilder {
        fun bypassPackageNames(packages: List<String>): WithResponseBuilder
        fun toBest(): WithResponseBuilder
        fun toServerZone(id: String): WithResponseBuilder
        suspend fun connect(): ConnectedTo

        /**
         * Where the VPN core connected: the zone's country and the host.
         */
        class ConnectedTo(val country: String?, val host: FetchResponse.Host)
    }
}
