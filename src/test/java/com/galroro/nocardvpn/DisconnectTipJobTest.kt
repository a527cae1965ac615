/*
 * Robolectric test of the disconnect tip. After a direct connect through CoreServiceManager brings
 * up the connected home, the disconnect button opens a DisconnectedTipDialog. Cancelling it keeps
 * the state CONNECTED; a second press opens a new tip whose confirm brings back the disconnected
 * home and ends in STOPPED.
 */
package com.galroro.nocardvpn

import android.view.View
import com.galroro.nocardvpn.core.manager.CONNECT_STATE
import com.galroro.nocardvpn.core.manager.CoreServiceManager
import com.galroro.nocardvpn.core.manager.MainStateManager
import com.galroro.nocardvpn.core.disconnectIfConnected
import com.galroro.nocardvpn.core.waitConnected
import com.galroro.nocardvpn.core.waitFor
import com.galroro.nocardvpn.ui.dialog.DisconnectedTipDialog
import com.galroro.nocardvpn.ui.fragment.DisconnectedHomeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DisconnectTipJobTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = startStandInServers()
    }

    @After
    fun tearDown() = disconnectIfConnected()

    @Test
    fun cancelKeepsTheConnectionAndConfirmReturnsToTheDisconnectedHome() {
        val main = launchToMain()
        CoreServiceManager.connect(null)
        waitConnected()
        // The connected home's view must exist before its disconnect button can be found by id.
        waitFor { main.supportFragmentManager.findFragmentByTag("connected_home_fragment")?.view != null }

        main.findViewById<View>(R.id.btnDisconnect).performClick()
        val cancelled = waitForDialog(DisconnectedTipDialog::class.java)
        cancelled.findViewById<View>(R.id.btn_negative).performClick()
        assertFalse(cancelled.isShowing)
        assertEquals(CONNECT_STATE.CONNECTED, MainStateManager.connectStateAsLiveData.value!!.mState)

        main.findViewById<View>(R.id.btnDisconnect).performClick()
        val tip = waitForDialog(DisconnectedTipDialog::class.java)
        // An identity check: the cancelled dialog is not reused, and each press shows a new tip.
        assertTrue(tip !== cancelled)
        tip.findViewById<View>(R.id.btn_confirm).performClick()
        assertFalse(tip.isShowing)
        // The fragment swap is polled for, since the confirm's effect can land after the click
        // returns.
        waitFor { main.supportFragmentManager.findFragmentById(R.id.container_home_fragment) is DisconnectedHomeFragment }
        assertEquals(CONNECT_STATE.STOPPED, MainStateManager.connectStateAsLiveData.value!!.mState)
    }
}
