/*
 * Keeps one ongoing VPN notification (id 1) in step with the VPN SDK: onCreate subscribes to
 * IMSDK.vpnState, and each state change or traffic-stats callback rebuilds a RemoteViews layout
 * into the shared builder. The companion starts the service by binding first and then asking for a
 * foreground start with an "is_start_foreground" extra, which onStartCommand turns into
 * startForeground. On the first start only, it shows the idle view and launches a geo-restriction
 * check that stops the service when the stored flag or a network fetch reports a restriction. The
 * fields tsRate, tsTotal, profileName and isUptimeHidden keep the last SDK values, so the
 * connected view can be redrawn without fresh stats.
 */
package com.galroro.nocardvpn.ui.notification

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.os.SystemClock
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import com.galroro.nocardvpn.MainActivity
import com.galroro.nocardvpn.MainApplication
import com.galroro.nocardvpn.R
import com.galroro.nocardvpn.aidl.IBringForegroundTrick
import com.galroro.nocardvpn.core.manager.FetchResponseManager
import com.galroro.nocardvpn.core.manager.KVManager
import com.galroro.nocardvpn.util.EmptyServiceConnection
import com.galroro.nocardvpn.util.RegionUtils
import com.sdk.ssmod.IIMSDKApplication
import com.sdk.ssmod.IMSDK
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The coroutine scope is the lifecycleScope, so jobs started with launch here are cancelled when
 * the service is destroyed.
 */
class PersistentVpnNotificationService : LifecycleService(),
    CoroutineScope, IIMSDKApplication.CustomNotification {

    companion object {

        /**
         * Suspends for up to the bind timeout (5000 ms by default) while waiting for the
         * connection.
         */
        suspend fun startService(context: Context) {
            startForegroundWithTrick(context)
        }

        @Suppress("LocalVariableName")
        private val LAUNCH_MAIN_ACTIVITY_INTENT by lazy {
            MainActivity.createPendingIntent(MainApplication.instance)
        }

        /**
         * Binds first, then waits for the connection before calling startForegroundService. The
         * service is then already running when the foreground start is requested. The binding is
         * released after that request, or when it never connects. Returns false if the bind is
         * refused or never connects.
         */
        private suspend fun startForegroundWithTrick(context: Context): Boolean {
            val intent = Intent(context, PersistentVpnNotificationService::class.java)
            // Each call uses a new connection object, so an earlier call's binder state can never
            // make this one look connected.
            return ServiceConnectionImpl().let {
                // Only a bind that was accepted goes on.
                if (context.bindService(intent, it, Context.BIND_AUTO_CREATE)) {
                    if (it.awaitConnected()) {
                        // The extra is added only after the connection, and onStartCommand calls
                        // startForeground only when it is present.
                        intent.putExtra("is_start_foreground", true)
                        ContextCompat.startForegroundService(context, intent)
                        // After the start request the service stays alive as a started service, so
                        // the binding is no longer needed.
                        context.unbindService(it)
                        return true
                    }
                    // The bind was accepted but no binder arrived within the timeout, so the
                    // binding must still be released.
                    context.unbindService(it)
                }
                return false
            }
        }

        /**
         * Set in onCreate and cleared in onDestroy, so get() returns null whenever no instance is
         * alive.
         */
        var weakRef = WeakReference<PersistentVpnNotificationService>(null)
            private set
        /**
         * Sends the inverted flag as a start command, and onStartCommand stores it and redraws the
         * connected view if the VPN is connected.
         */
        fun setUptimeVisibility(context: Context, visible: Boolean) {
            val intent = Intent(context, PersistentVpnNotificationService::class.java)
            intent.putExtra("is_uptime_hidden", !visible)
            context.startService(intent)
        }
    }

    override val coroutineContext: CoroutineContext
        get() = lifecycleScope.coroutineContext

    /**
     * One builder is shared by every view, and each show method replaces only its subtext and
     * custom content view. A content intent set by onTrafficStatsUpdate therefore carries over
     * into the idle and connecting views.
     */
    private val internalBuilder =
        NotificationCompat.Builder(MainApplication.instance, "vpn-core-service")
            .setSmallIcon(R.drawable.ic_notification)
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setContentIntent(MainActivity.createPendingIntent(MainApplication.instance))
            .setOngoing(true)
    override val builder: NotificationCompat.Builder
        get() = internalBuilder

    /**
     * A fixed id means every notify replaces the foreground notification instead of adding another
     * one.
     */
    override val notificationId: Int?
        get() = 1

    override val hasToDismissAfterDisconnection = false

    private var isLiveSpeedEnabledInternal = false
    private var loadAdTimeoutExpiresAtTimestamp = 0L
    /**
     * True only while connected and after the 10-second window set on Connecting or Connected has
     * passed. Example: Connected at elapsed 50,000 ms gives true only after 60,000 ms.
     */
    override val isLiveSpeedEnabled: Boolean
        get() = isLiveSpeedEnabledInternal && SystemClock.elapsedRealtime() > loadAdTimeoutExpiresAtTimestamp

    private var profileName = ""
    /**
     * Takes the last two characters when the name is longer than two. For example, "Tokyo JP"
     * gives "JP", while "US" or an empty name gives null.
     */
    private fun getCountryCode() =
        profileName.let {
            if (it.length > 2)
                it.substring(it.length - 2, it.length)
            else
                null
        }

    private var tsRate = ""
    private var tsTotal = ""
    /**
     * Makes sure the idle view and the geo check run only on the first onStartCommand.
     */
    private var isFirstTimeRun = true
    private var cachedLiveSpeedText = ""
    private var cachedTotalTransferText = ""
    private var isUptimeHidden = false
    override fun onCreate() {
        super.onCreate()
        weakRef = WeakReference(this)
        IMSDK.vpnState.observe(this, this::onVpnConnectionStateChanged)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The foreground start is handled before anything else, using whatever view the builder
        // holds at that moment.
        if (intent?.getBooleanExtra("is_start_foreground", false) == true) {
            startForeground(notificationId!!, builder.build())
            IMSDK.onForeground()
        }
        // Any intent without the extra, including the foreground-start intent, resets the flag to
        // false.
        isUptimeHidden = intent?.getBooleanExtra("is_uptime_hidden", false) == true
        if (isFirstTimeRun) {
            showIdleNotification()
            launchDetectGeoRestriction()
        }
        isFirstTimeRun = false
        // Redraws with the uptime setting that was just read, because onTrafficStatsUpdate will
        // not be called again until the SDK next reports stats.
        if (IMSDK.vpnState.value == IMSDK.VpnState.Connected) {
            redisplayTrafficStatsNotification()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent): IBinder {
        // The LifecycleService super call is needed so the lifecycle that drives lifecycleScope
        // and the vpnState observer gets its start event.
        super.onBind(intent)
        // The binder has no real use; awaitConnected only needs a non-null binder to arrive.
        return BringForegroundTrickImpl()
    }

    override fun onDestroy() {
        // The reference is cleared first, so callers stop seeing this instance before teardown
        // begins.
        weakRef.clear()
        super.onDestroy()
    }

    /**
     * The stored flag is checked first, so a known restriction stops the service without waiting
     * on the network. The fetched value is then checked, and "true ==" treats a null value as not
     * restricted.
     */
    private fun launchDetectGeoRestriction(): Job = launch {
        if (true == KVManager.getInstance(applicationContext).decode(false, "key_is_geo-restricted")) {
            stopForeground(true)
            stopSelf()
        }
        FetchResponseManager.obtainFromNetwork()
        if (true == FetchResponseManager.isGeoRestricted.value) {
            stopForeground(true)
            stopSelf()
        }
    }

    private fun onVpnConnectionStateChanged(state: IMSDK.VpnState) {
        // Live speed is turned off in every state except Connected.
        isLiveSpeedEnabledInternal = state == IMSDK.VpnState.Connected
        when (state) {
            IMSDK.VpnState.Idle -> {
                showIdleNotification()
                // Sends a start command back to this service so that isUptimeHidden becomes false
                // again.
                setUptimeVisibility(this, true)
            }
            IMSDK.VpnState.Stopping, IMSDK.VpnState.Stopped -> {
                showIdleNotification()
            }
            IMSDK.VpnState.Connecting -> {
                showConnectingNotification()
                // Starts the 10-second window during which isLiveSpeedEnabled stays false.
                loadAdTimeoutExpiresAtTimestamp = SystemClock.elapsedRealtime() + 10000
            }
            IMSDK.VpnState.Connected -> {
                // The window restarts on connect, and the connected view is drawn later by
                // onTrafficStatsUpdate, not here.
                loadAdTimeoutExpiresAtTimestamp = SystemClock.elapsedRealtime() + 10000
            }
            else -> {}
        }
    }

    private fun redisplayTrafficStatsNotification() {
        // Passes -1 as the time because the last texts of onTrafficStatsUpdate are reused rather
        // than fresh stats.
        onTrafficStatsUpdate(-1, tsRate, tsTotal)
        // Redisplay notification
        NotificationManagerCompat.from(this).notify(notificationId!!, builder.build())
    }

    private fun showIdleNotification() {
        // Placeholder subtext is used until traffic stats arrive.
        builder.setSubText("-- ↑ -- ↓")
        builder.setCustomContentView(createRemoteView {
            it.setTextViewText(
                R.id.textViewState,
                getString(R.string.notification_state_disconnected_label)
            )
            it.setImageViewResource(
                R.id.imageViewState,
                R.mipmap.persistent_vpn_notification_status_icon_idle
            )
            it.setViewVisibility(R.id.imageViewCountryFlag, View.GONE)
            it.setTextViewText(
                R.id.textViewServerZone,
                getString(R.string.unlock_restricted_contents)
            )
            it.setViewVisibility(R.id.textViewSpeed, View.GONE)
            it.setViewVisibility(R.id.textViewRemainingUptime, View.GONE)
            it.setViewVisibility(R.id.buttonPrimary, View.VISIBLE)
            it.setTextViewText(
                R.id.buttonPrimary,
                getString(R.string.notification_button_connect)
            )
            it.setInt(
                R.id.buttonPrimary, "setBackgroundResource",
                R.drawable.persistent_vpn_notification_button_connect
            )
            it.setOnClickPendingIntent(
                R.id.buttonPrimary,
                MainActivity.createConnectVpnPendingIntent(MainApplication.instance)
            )
        })
        NotificationManagerCompat.from(this).notify(notificationId!!, builder.build())
    }

    private fun showConnectingNotification() {
        builder.setSubText("-- ↑ -- ↓")
        builder.setCustomContentView(createRemoteView {
            it.setTextViewText(
                R.id.textViewState,
                getString(R.string.notification_state_connecting_label)
            )
            it.setImageViewResource(
                R.id.imageViewState,
                R.mipmap.persistent_vpn_notification_status_icon_connecting
            )
            it.setViewVisibility(R.id.imageViewCountryFlag, View.GONE)
            // The connecting view hides the zone, speed, uptime and button, showing only the state
            // text and icon.
            it.setViewVisibility(R.id.textViewServerZone, View.GONE)
            it.setViewVisibility(R.id.textViewSpeed, View.GONE)
            it.setViewVisibility(R.id.textViewRemainingUptime, View.GONE)
            it.setViewVisibility(R.id.buttonPrimary, View.GONE)
        })
        NotificationManagerCompat.from(this).notify(notificationId!!, builder.build())
    }

    override fun onProfileChange(name: String?) {
        profileName = name ?: ""
    }

    override fun onTrafficStatsUpdate(time: Long, liveSpeed: String, totalTransfer: String) {
        tsRate = liveSpeed
        tsTotal = totalTransfer
        // The subtext shows the total transfer, and the speed goes into the custom view.
        builder.setSubText(totalTransfer)
        builder.setCustomContentView(createRemoteView {
            it.setTextViewText(
                R.id.textViewState,
                getString(R.string.notification_state_connected_label)
            )
            it.setImageViewResource(
                R.id.imageViewState,
                R.mipmap.persistent_vpn_notification_status_icon_connected
            )
            it.setViewVisibility(R.id.imageViewCountryFlag, View.VISIBLE)
            // An empty string is passed when getCountryCode finds no code.
            it.setImageViewResource(
                R.id.imageViewCountryFlag,
                RegionUtils.getRegionFlagImageResource(this, getCountryCode() ?: "")
            )
            it.setViewVisibility(R.id.textViewServerZone, View.VISIBLE)
            it.setTextViewText(R.id.textViewServerZone, profileName)
            it.setViewVisibility(R.id.textViewSpeed, View.VISIBLE)
            it.setTextViewText(R.id.textViewSpeed, liveSpeed)

            // While uptime is hidden, tapping the notification body does nothing.
            if (isUptimeHidden) {
                builder.setContentIntent(null)
            } else {
                builder.setContentIntent(LAUNCH_MAIN_ACTIVITY_INTENT)
            }
            if (IMSDK.uptimeLimit.ongoing.isRunning && !isUptimeHidden) {
                // Milliseconds are converted to whole seconds and formatted as HH:MM:SS. Example:
                // 3,725,000 ms gives 3725 s, which becomes "01:02:05".
                val remaining = IMSDK.uptimeLimit.ongoing.remaining / 1000

                it.setTextViewText(
                    R.id.textViewRemainingUptime,
                    "${"${remaining / 3600}".padStart(2, '0')}" +
                            ":${"${(remaining % 3600) / 60}".padStart(2, '0')}" +
                            ":${"${(remaining % 3600) % 60}".padStart(
                                2,
                                '0'
                            )}"
                )
                it.setViewVisibility(R.id.textViewRemainingUptime, View.VISIBLE)
                // The add-time button is shown only together with a running countdown.
                it.setViewVisibility(R.id.buttonPrimary, View.VISIBLE)
            } else {
                it.setViewVisibility(R.id.textViewRemainingUptime, View.GONE)
                it.setViewVisibility(R.id.buttonPrimary, View.GONE)
            }
            it.setInt(
                R.id.buttonPrimary, "setBackgroundResource",
                R.drawable.persistent_vpn_notification_button_add_time
            )
            // Both the uptime area and the add-time button open the same lucky-spin intent.
            it.setOnClickPendingIntent(
                R.id.layoutUptime,
                MainActivity.createStartLuckySpinPendingIntent(MainApplication.instance)
            )
            it.setOnClickPendingIntent(
                R.id.buttonPrimary,
                MainActivity.createStartLuckySpinPendingIntent(MainApplication.instance)
            )
        })
    }

    private fun createRemoteView(function: (RemoteViews) -> Unit): RemoteViews {
        val remoteViews = RemoteViews(
            MainApplication.instance.applicationId,
            R.layout.persistent_vpn_notification
        )
        // On Android 12 and above the state icon is hidden in every view, because no show method
        // sets its visibility back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            remoteViews.setViewVisibility(R.id.imageViewState, View.GONE)
        }
        // The caller's block runs after the defaults, so its settings override them.
        function(remoteViews)
        return remoteViews
    }

    private class BringForegroundTrickImpl : IBringForegroundTrick.Stub() {
        /**
         * Has an empty body; only the binder's existence is used.
         */
        override fun bringForeground() {}
    }

    private class ServiceConnectionImpl : EmptyServiceConnection {
        /**
         * Set on connect and never cleared on disconnect, so once a binder has arrived
         * awaitConnected keeps returning true for this object.
         */
        private var binder: IBinder? = null

        override fun onServiceDisconnected(name: ComponentName?) {
            super.onServiceDisconnected(name)
        }

        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            this.binder = binder
        }

        /**
         * Checks every 200 ms until a binder is set or the deadline passes. With the 5000 ms
         * default that is about 25 checks, and it returns true as soon as the connection arrives.
         */
        suspend fun awaitConnected(timeoutMillis: Int = 5000): Boolean {
            val deadline = SystemClock.elapsedRealtime() + timeoutMillis
            while (binder == null && deadline > SystemClock.elapsedRealtime()) {
                delay(200)
            }
            return binder != null
        }
    }
}
