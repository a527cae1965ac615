/*
 * Robolectric test of the persistent notification service. Launching the app starts the service in
 * the foreground with notification id 1, and the test inflates that notification's RemoteViews to
 * read its labels as the status bar would show them. It clicks the primary button to connect,
 * checks the connected state, the live speed and the remaining uptime, then clicks the button
 * again to reach the lucky spin.
 */
package com.galroro.nocardvpn

import android.app.Notification
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.galroro.nocardvpn.core.disconnectIfConnected
import com.galroro.nocardvpn.core.waitConnected
import com.galroro.nocardvpn.core.waitFor
import com.galroro.nocardvpn.ui.dialog.LuckySpinDialog
import com.galroro.nocardvpn.ui.notification.PersistentVpnNotificationService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PersistentNotificationJobTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = startStandInServers()
    }

    @After
    fun tearDown() = disconnectIfConnected()

    private val app get() = RuntimeEnvironment.getApplication()

    /** The notification as the status bar would lay it out. */
    private fun shownNotification(): View {
        val notification: Notification = shadowOf(app.getSystemService(android.app.NotificationManager::class.java))
            .getNotification(1)
        // RemoteViews.apply inflates the notification's content view into a new FrameLayout
        // parent, so findViewById works on the result as on an ordinary layout.
        return notification.contentView.apply(app, FrameLayout(app))
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun launchStartsTheNotificationItsConnectButtonConnectsAndAddTimeOpensTheSpin() {
        launchToMain()
        // The app's launch starts the service without waiting for it, so the test polls
        // ServiceHost for the running instance before using it.
        waitFor { ServiceHost.running(PersistentVpnNotificationService::class.java) != null }
        val service = ServiceHost.running(PersistentVpnNotificationService::class.java)!!
        waitFor { shadowOf(service).lastForegroundNotificationId == 1 }
        val idle = shownNotification()
        assertEquals(app.getString(R.string.notification_state_disconnected_label), idle.text(R.id.textViewState))
        assertEquals(app.getString(R.string.notification_button_connect), idle.text(R.id.buttonPrimary))

        idle.findViewById<View>(R.id.buttonPrimary).performClick()
        // The click only records an activity start; followNext shows that activity so its code can
        // go on to connect.
        ActivityHost.followNext()
        waitConnected()
        closeInterstitialAd()
        waitFor { service.isLiveSpeedEnabled }
        // The speed text stays empty until live speed updates reach the notification, so it is
        // awaited before the connected layout is read.
        waitFor { shownNotification().text(R.id.textViewSpeed).isNotEmpty() }
        val connected = shownNotification()
        assertEquals(app.getString(R.string.notification_state_connected_label), connected.text(R.id.textViewState))
        assertEquals(View.VISIBLE, connected.findViewById<View>(R.id.textViewRemainingUptime).visibility)
        // A remaining uptime such as 00:44:59 passes: the prefix fixes the hour at 00 and the tens
        // of the minutes at 4.
        assertTrue(connected.text(R.id.textViewRemainingUptime).startsWith("00:4"))
        assertNotNull(PersistentVpnNotificationService.weakRef.get())

        connected.findViewById<View>(R.id.buttonPrimary).performClick()
        ActivityHost.followNext()
        waitForDialog(LuckySpinDialog::class.java)
    }
}
