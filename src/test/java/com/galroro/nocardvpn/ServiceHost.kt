package com.galroro.nocardvpn

import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContextImpl

/**
 * Plays Android's service manager for the app's own services, which Robolectric leaves out (it
 * records starts; its optional real binding ends a service at its last unbind even when it was
 * started): a bind or start creates the service once and it keeps running; a bind hands the
 * connection, on the main looper, the binder its onBind gives for that intent; a start runs its
 * onStartCommand on the main looper. Every test uses it (robolectric.properties).
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
class ServiceHost : ShadowContextImpl() {

    @Implementation
    override fun bindService(intent: Intent, conn: ServiceConnection, flags: Int): Boolean {
        // Implicit intents and services of other packages go to Robolectric's own handling.
        val (component, controller) = service(intent) ?: return super.bindService(intent, conn, flags)
        // There is one binder per intent as filterEquals sees it. Extras are ignored, so a second
        // bind gets the first binder without calling onBind again.
        val binder = binders.getOrPut(Intent.FilterComparison(intent)) { controller.get().onBind(intent) }
        connections += conn
        // Posting makes the callback arrive later, as on a device. The check skips a connection
        // that was unbound before the post ran.
        Handler(Looper.getMainLooper()).post { if (conn in connections) conn.onServiceConnected(component, binder) }
        return true
    }

    @Implementation
    override fun unbindService(conn: ServiceConnection) {
        // Only connections not made here fall through to Robolectric.
        if (!connections.remove(conn)) super.unbindService(conn)
    }

    /**
     * super records the start for Robolectric's own checks, and the start is then also run on the
     * service.
     */
    @Implementation
    override fun startService(intent: Intent): ComponentName? = super.startService(intent).also { start(intent) }

    @Implementation
    override fun startForegroundService(intent: Intent): ComponentName? =
        super.startForegroundService(intent).also { start(intent) }

    private fun start(intent: Intent) {
        val controller = service(intent)?.second ?: return
        // Start ids keep counting across all services and tests; they are never reset.
        val startId = ++lastStartId
        // The first argument is the flags, always 0 here.
        Handler(Looper.getMainLooper()).post { controller.withIntent(intent).startCommand(0, startId) }
    }

    companion object {
        private val services = mutableMapOf<ComponentName, ServiceController<out Service>>()
        private val binders = mutableMapOf<Intent.FilterComparison, IBinder?>()
        private val connections = mutableSetOf<ServiceConnection>()
        private var lastStartId = 0
        /** The app these services belong to: a new test's app starts with none. */
        private var app: Application? = null

        /** The running instance of one of the app's services, or null when none was started or bound. */
        @Suppress("UNCHECKED_CAST")
        fun <T : Service> running(serviceClass: Class<T>): T? =
            services[ComponentName(RuntimeEnvironment.getApplication(), serviceClass)]?.get() as T?

        /** The service named by an explicit intent of this app, created on first use. */
        private fun service(intent: Intent): Pair<ComponentName, ServiceController<out Service>>? {
            val application = RuntimeEnvironment.getApplication()
            // This static state outlives a test. A new application object marks a new test, so the
            // previous test's services, binders and connections are dropped.
            if (application !== app) {
                services.clear()
                binders.clear()
                connections.clear()
                app = application
            }
            val component = intent.component ?: return null
            // Only explicit intents of this package are hosted here.
            if (component.packageName != application.packageName) return null
            val controller = services.getOrPut(component) {
                @Suppress("UNCHECKED_CAST")
                val serviceClass = Class.forName(component.className) as Class<out Service>
                // The service is created once, with the first intent that named it. Later intents
                // reuse it.
                Robolectric.buildService(serviceClass, intent).create()
            }
            return component to controller
        }
    }
}
