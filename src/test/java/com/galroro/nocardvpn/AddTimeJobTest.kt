/*
 * Robolectric tests of adding connection time. The local test servers start once per class and
 * tearDown disconnects, so each test begins idle. One test follows a connect from the home button
 * through the add-more-time tip, the lucky spin and its congratulations dialog, and checks that
 * the won minutes reach the running uptime limit. The other checks that the add-time button still
 * opens the spin after the connected home is recreated.
 */
package com.galroro.nocardvpn

import android.view.View
import com.galroro.nocardvpn.core.disconnectIfConnected
import com.galroro.nocardvpn.core.manager.CoreServiceManager
import com.galroro.nocardvpn.core.waitConnected
import com.galroro.nocardvpn.core.waitFor
import com.galroro.nocardvpn.databinding.FragmentHomeDisconnectedBinding
import com.galroro.nocardvpn.ui.dialog.CongratulationsDialog
import com.galroro.nocardvpn.ui.dialog.LuckySpinDialog
import com.galroro.nocardvpn.ui.dialog.MoreDialog
import com.sdk.ssmod.IMSDK
import com.zalmevio.analytics.ZalmeVioAnalytics
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AddTimeJobTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = startStandInServers()
    }

    @After
    fun tearDown() = disconnectIfConnected()

    @Test
    fun addMoreTimeTipRunsTheSpinAndClaimAddsTheWonMinutes() {
        val main = launchToMain()
        FragmentHomeDisconnectedBinding.bind(
            main.supportFragmentManager.findFragmentById(R.id.container_home_fragment)!!.requireView()
        ).btnConnect.performClick()
        val tip = waitForDialog(MoreDialog::class.java)
        // the c1 interstitial shows over the tip; the user closes it
        ShadowDialog.getShownDialogs().filter { it.isShowing && it !is MoreDialog }.forEach { it.dismiss() }
        // Waits for the uptime countdown to run, so the remaining time read next is a real
        // starting point for measuring what the claim adds.
        waitFor { IMSDK.uptimeLimit.ongoing.isRunning }
        val before = IMSDK.uptimeLimit.ongoing.remaining

        tip.findViewById<View>(R.id.btn_confirm).performClick()
        assertFalse(tip.isShowing)
        val spin = waitForDialog(LuckySpinDialog::class.java)
        val congratulations = waitForDialog(CongratulationsDialog::class.java)
        assertFalse(spin.isShowing)
        val minutes = spin.addTimeResult
        // The spin keeps its result on the dialog, and the test only bounds it to 10..60 minutes.
        assertTrue(minutes in 10..60)
        assertEquals(
            main.getString(R.string.lucky_spin_result_message, minutes),
            congratulations.findViewById<android.widget.TextView>(R.id.tv_message).text.toString()
        )

        congratulations.findViewById<View>(R.id.btn1).performClick()
        assertFalse(congratulations.isShowing)
        val added = IMSDK.uptimeLimit.ongoing.remaining - before
        // The countdown keeps ticking during the test, so 30 seconds of slack are allowed: for 20
        // minutes won, the added time must exceed (1200 − 30) × 1000 = 1,170,000 ms.
        assertTrue("added $added ms for $minutes min", added > (minutes * 60 - 30) * 1000L)
        // then the c4 interstitial
        waitFor { ZalmeVioAnalytics.events.any { it.name == "ad_show" && it.properties.optString("location") == "c4" } }
    }

    @Test
    fun addTimeStillRunsTheSpinAfterTheConnectedHomeIsRecreated() {
        launchToMain()
        CoreServiceManager.connect(null)
        waitConnected()
        // the restored home fragment is made with its no-argument constructor
        val main = ActivityHost.recreateTop() as MainActivity
        // Waiting for the tagged fragment's view makes sure the recreated activity has restored
        // its connected home before the add-time button is looked up by id.
        waitFor { main.supportFragmentManager.findFragmentByTag("connected_home_fragment")?.view != null }

        main.findViewById<View>(R.id.btn_add_time).performClick()
        waitForDialog(LuckySpinDialog::class.java)
    }
}
