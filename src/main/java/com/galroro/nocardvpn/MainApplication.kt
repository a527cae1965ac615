/*
 * Sets up a multi-process Android application. On creation it stores itself as the static
 * instance, gives each process its own WebView data directory, makes sure WorkManager and Fresco
 * are ready, and blocks until IMSDK.init returns. initApp then runs setup shared by every process,
 * followed by main-process-only work: the attribution tracker, the config and ad managers and a
 * background network fetch. The channel id "vpn-core-service" is both created in initNotification
 * and returned by the fallback CustomNotification, so the two must stay equal. A process-wide
 * lifecycle observer reports each move of the app to the background.
 */
package com.galroro.nocardvpn

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.database.SQLException
import android.os.Build
import android.util.AndroidRuntimeException
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration
import androidx.work.WorkManager
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.firebase.FirebaseApp
import com.kochava.base.Tracker
import com.galroro.nocardvpn.ads.config.ConfigManager
import com.galroro.nocardvpn.ads.log.AdLogger
import com.galroro.nocardvpn.ads.manager.OwnAdManager
import com.galroro.nocardvpn.ads.manager.VadSeqManager
import com.galroro.nocardvpn.core.manager.FetchResponseManager
import com.galroro.nocardvpn.report.AppReport
import com.galroro.nocardvpn.ui.notification.PersistentVpnNotificationService
import com.galroro.nocardvpn.util.ChannelUtils
import com.galroro.nocardvpn.util.LogUtils
import com.galroro.nocardvpn.util.MetaDataUtils
import com.galroro.nocardvpn.util.ProcessUtils
import com.galroro.nocardvpn.util.SystemPropertyUtils
import com.zalmevio.analytics.ZalmeVio
import com.zalmevio.analytics.ZalmeVioAnalytics
import com.sdk.ssmod.IIMSDKApplication
import com.sdk.ssmod.IMSDK
import com.zalnenix.gulf.GulfApplication
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import jni.libimc.LibImc
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class MainApplication : GulfApplication(), IIMSDKApplication,
    LifecycleObserver, CoroutineScope {
    override val app: Application = this
    override val applicationId: String = "com.galroro.nocardvpn"
    /**
     * SupervisorJob keeps one failed child from cancelling the others in this scope, and
     * Main.immediate runs work at once when already on the main thread.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main.immediate

    /**
     * Fallback notification settings; its channel id must match the channel created in
     * initNotification.
     */
    private val customNotificationImpl = object : IIMSDKApplication.CustomNotification {
        override fun getNotificationChannelId(): String {
            return "vpn-core-service"
        }

        override val notificationId: Int? get() {
            return 1
        }
    }

    /**
     * Uses the live service held by the weak reference, and falls back to the fixed channel and id
     * 1 once that reference is cleared or was never set.
     */
    override fun getNotification(): IIMSDKApplication.CustomNotification {
        return PersistentVpnNotificationService.weakRef.get()
            ?: customNotificationImpl
    }

    val cnl: String
        get() = "gp"

    val debug: Boolean
        get() = false

    override val configureClass: KClass<out Any>
        get() = MainActivity::class

    override fun onCreate() {
        super.onCreate()
        // Set first so that getInstance and instance work during the rest of onCreate; reading
        // them before this line throws UninitializedPropertyAccessException.
        instanceInternal = this

        // Each process gets its own WebView data directory
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Android 9, processes may not share one WebView data directory; this step is
            // skipped when the process name cannot be read.
            ProcessUtils.getProcessName(this)?.let { WebView.setDataDirectorySuffix(it) }
        }

        // getInstance throws IllegalStateException when WorkManager was never initialized, and
        // only then is it initialized here with a default configuration.
        try {
            WorkManager.getInstance(this)
        } catch (ise: IllegalStateException) {
            val config = Configuration.Builder().build()
            WorkManager.initialize(this, config)
        }
        Fresco.initialize(this)
        // Holds the calling thread until IMSDK.init returns, so initApp and AppReport run
        // afterwards; a SQLException is logged with the process label and thread and startup
        // continues.
        runBlocking {
            try {
                IMSDK.init(this@MainApplication)
            } catch (ex: SQLException) {
                val processName = when {
                    ProcessUtils.isInMainProcess(applicationContext) -> "main"
                    ProcessUtils.isInServiceProcess(applicationContext) -> "service"
                    else -> "else"
                }
                val exception =
                    AndroidRuntimeException("Core.init() db locked on p=${processName} t=${Thread.currentThread()}", ex)
                LogUtils.logException(exception)
            }

        }

        initApp()
        AppReport.init(this)
    }

    private fun initApp() {
        // Process-wide events, so onAppBackgrounded fires for the app as a whole rather than per
        // activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        allProcessesOnCreate()

        // A process that is neither main nor service runs only allProcessesOnCreate.
        if (ProcessUtils.isInMainProcess(this)) {
            mainProcessOnCreate()
        } else if (ProcessUtils.isInServiceProcess(this)) {
            serviceProcessOnCreate()
        }

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    private fun allProcessesOnCreate() {
        FirebaseApp.initializeApp(this)
        ZalmeVio.initSDK(this, "dt_nocard", channel = cnl, isDebug = debug)
        LogUtils.init(this, false)

        AdLogger.getInstance(this)
        initNotification()
    }

    private fun mainProcessOnCreate() {
        // The tracker path needs the manifest meta-data "kochava.app.guid"; if it is absent, the
        // !! throws during startup.
        if (!ChannelUtils.isNewInsight(cnl)) {
            Tracker.configure(
                Tracker.Configuration(this)
                    .setAppGuid(MetaDataUtils.getMetaDataString(this, "kochava.app.guid")!!)
            )
            ZalmeVioAnalytics.setKochavaId(Tracker.getDeviceId())
        } else {
            LogUtils.d("ChannelUtils", "kochava is not init")
        }

        // The first read of this lazy property is what tries to load the native library.
        if(isNativeLibCompatible) {
            FetchResponseManager.initNetworkObserver()
        }

        ConfigManager.getInstance(this).init()
        // Runs on GlobalScope rather than this scope, and any exception is dropped so a failed
        // fetch cannot crash startup.
        GlobalScope.launch {
            try {
                FetchResponseManager.obtainFromNetwork()
            } catch (e: Exception) {
                // Failures are ignored
            }
        }
        OwnAdManager.getInstance(this).init()
        SystemPropertyUtils.track(this)
    }

    private fun serviceProcessOnCreate() {

    }


    private fun initNotification() {
        // Notification channels exist only from API 26.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        val notificationManager = getSystemService(NotificationManager::class.java) ?: return
        val notificationChannels: MutableList<NotificationChannel> =
            ArrayList<NotificationChannel>()
        notificationChannels.add(
            NotificationChannel(
                "vpn-core-service",
                "VPN Core Service",
                NotificationManager.IMPORTANCE_LOW
            )
        )
        // 创建通道
        notificationManager.createNotificationChannels(notificationChannels)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        VadSeqManager.getInstance(this).logReportAppBackgrounded()
    }



    // The try expression is true when the load failure matches an unsupported ABI
    val isNativeLibCompatible: Boolean by lazy {
        // The final xor(true) negates the try value. A successful load gives false, so the
        // property is true. A failure whose text matches fpRegex gives true, so the property is
        // false. Any other failure, including a null message, counts as compatible. Example: a
        // message containing "e_machine: 183" matches and gives true xor true = false.
        val fpRegex = Regex("e_machine(\\S\\s)*(183|40)")
        try {
            LibImc(this)
            false
        } catch (ule: UnsatisfiedLinkError) {
            LogUtils.logException(RuntimeException("Failed to load `libimc.so`",ule))
            val msg = ule.message
            if (msg == null) false else fpRegex.containsMatchIn(msg)
        } catch (ex: Exception) {
            LogUtils.logException(RuntimeException("Failed to load `libimc.so`",ex))
            // For other exceptions the full printed stack trace, causes included, is searched
            // instead of only the message.
            val os = ByteArrayOutputStream()
            val ps = PrintStream(os)
            ex.printStackTrace(ps)
            ps.flush()
            val msg = String(os.toByteArray(), Charsets.ISO_8859_1)
            fpRegex.containsMatchIn(msg)
        }.xor(true)
    }



    companion object {
        /**
         * Holds the instance assigned in onCreate; it is empty until then.
         */
        private lateinit var instanceInternal: MainApplication

        fun getInstance() = instanceInternal

        /**
         * Gives Java callers a getter named instance(); it returns the same object as
         * getInstance().
         */
        @get:JvmName("instance")
        val instance: MainApplication get() = instanceInternal
    }
}
