/*
 * Checks the app bypass screen end to end. A launchable app is installed in Robolectric's package
 * manager and toggled on the screen. The saved set is then checked after the screen is destroyed,
 * and the next connection must leave the app outside the tunnel. The stored bypass set is emptied
 * before and after each run, so every run starts with no bypassed packages.
 */
package com.galroro.nocardvpn.menu

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView
import android.widget.ToggleButton
import androidx.recyclerview.widget.RecyclerView
import com.galroro.nocardvpn.R
import com.galroro.nocardvpn.core.manager.AppBypassSettingsManager
import com.galroro.nocardvpn.core.manager.CoreServiceManager
import com.galroro.nocardvpn.ui.activity.AppBypassSettingsActivity
import com.github.shadowsocks.bg.VpnService
import com.galroro.nocardvpn.core.disconnectIfConnected
import com.galroro.nocardvpn.core.startWithServerList
import com.galroro.nocardvpn.core.waitConnected
import com.galroro.nocardvpn.core.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppBypassScreenJobTest {
    private val mailApp = "com.example.mail"

    @Before
    fun installALaunchableApp() {
        // The package gets a label and an activity that answers the main launcher intent, so it is
        // installed like a launchable app.
        val packageManager = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        packageManager.installPackage(PackageInfo().apply {
            packageName = mailApp
            applicationInfo = ApplicationInfo().apply {
                packageName = mailApp
                nonLocalizedLabel = "Example Mail"
            }
        })
        val launcher = ComponentName(mailApp, "$mailApp.MainActivity")
        packageManager.addActivityIfNotPresent(launcher)
        packageManager.addIntentFilterForActivity(launcher,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        // The stored set is emptied before the server list loads, so the app's toggle starts
        // unchecked.
        AppBypassSettingsManager.syncAppBypassPackageNameSetToLocal(emptyList())
        startWithServerList()
    }

    @After
    fun tearDown() {
        disconnectIfConnected()
        AppBypassSettingsManager.syncAppBypassPackageNameSetToLocal(emptyList())
    }

    @Test
    fun toggledAppIsSavedAndLeftOutsideTheTunnelOnTheNextConnect() {
        val controller = Robolectric.buildActivity(AppBypassSettingsActivity::class.java).setup()
        val screen = controller.get()
        val list = screen.findViewById<RecyclerView>(R.id.appInfoRecyclerView)
        // waitFor advances the main looper until the adapter holds rows; only then is the overlay
        // read.
        waitFor { list.adapter!!.itemCount > 0 }
        // The blocking overlay is gone once the list is there.
        assertEquals(View.GONE, (screen.findViewById<View>(R.id.blockingOverlay).parent as View).visibility)

        // The row is found by its label, not by a fixed position.
        val position = (0 until list.adapter!!.itemCount).first {
            list.row(it).findViewById<TextView>(R.id.appName).text.toString() == "Example Mail"
        }
        fun toggle() = list.row(position).findViewById<ToggleButton>(R.id.bypassBtn)
        assertFalse(toggle().isChecked)
        // Clicking the whole row, not the toggle itself, must flip the toggle.
        list.row(position).performClick()
        waitFor { toggle().isChecked }

        // Storage is checked after the screen has been paused, stopped and destroyed, and the test
        // waits until the package appears there.
        controller.pause().stop().destroy()
        waitFor { mailApp in AppBypassSettingsManager.obtainAppBypassPackageNameSetFromLocal() }

        CoreServiceManager.connect(null)
        waitConnected()
        // The smart connect must then pass the saved package to the VPN service's bypassed
        // packages.
        assertTrue(mailApp in VpnService.bypassedPackageNames)
    }
}
