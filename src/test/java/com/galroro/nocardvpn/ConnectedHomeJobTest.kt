/*
 * Robolectric tests of what the main screen shows around a connect. The first clicks the main card
 * and then checks the connected home, the c1 ad dialog over the add-more-time tip, the banner, the
 * countdown card and the live speed units. The second feeds connect states straight into the state
 * LiveData and checks that a connect which stops before connecting leaves the home button showing
 * its connect title.
 */
package com.galroro.nocardvpn

import android.view.View
import android.widget.TextView
import com.galroro.nocardvpn.core.disconnectIfConnected
import com.galroro.nocardvpn.core.manager.CONNECT_STATE
import com.galroro.nocardvpn.core.manager.MainState
import com.galroro.nocardvpn.core.manager.MainStateManager
import com.galroro.nocardvpn.core.waitFor
import com.galroro.nocardvpn.databinding.FragmentHomeConnectedBinding
import com.galroro.nocardvpn.databinding.FragmentHomeDisconnectedBinding
import com.galroro.nocardvpn.databinding.FragmentMainCardBinding
import com.galroro.nocardvpn.ui.dialog.MoreDialog
import com.galroro.nocardvpn.ui.fragment.ConnectedHomeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ConnectedHomeJobTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = startStandInServers()
    }

    @After
    fun tearDown() = disconnectIfConnected()

    @Test
    fun connectFromTheMainCardReachesTheConnectedHomeWithCountdownSpeedsAndTheC1Ad() {
        val main = launchToMain()
        val card = FragmentMainCardBinding.bind(
            main.supportFragmentManager.findFragmentById(R.id.container_lottie_fragment)!!.requireView()
        )

        card.mainCardDisconnect.performClick()

        // The tag lookup waits for the swap to the connected home. Only after it is the
        // container's fragment cast to ConnectedHomeFragment, a cast that would throw before the
        // swap.
        waitFor { main.supportFragmentManager.findFragmentByTag("connected_home_fragment")?.view != null }
        val home = main.supportFragmentManager.findFragmentById(R.id.container_home_fragment) as ConnectedHomeFragment
        // c1 shows over the add-more-time tip that a connect by button offers
        val ad = ShadowDialog.getLatestDialog()
        assertTrue(ad.isShowing)
        // Searches the ad dialog's content tree for any TextView whose text begins with "Ad".
        assertTrue(ad.findViewById<View>(android.R.id.content).findTextStartingWith("Ad"))
        assertTrue(ShadowDialog.getShownDialogs().any { it is MoreDialog && it.isShowing })
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.banner_ad_container).visibility)

        // waitFor polls until the minute field reads 44, and the hour must then read 00, which
        // means a remaining time in the 00:44 range.
        waitFor { card.minute.text.toString() == "44" }
        assertEquals("00", card.hour.text.toString())
        assertEquals(View.VISIBLE, card.mainCardConnectedTotal.visibility)
        assertEquals(View.GONE, card.mainCardDisconnect.visibility)

        val speeds = FragmentHomeConnectedBinding.bind(home.requireView())
        // A nonzero download rate shown in KB/s shows that speed updates are arriving.
        waitFor { speeds.tvUnitDownload.text.toString() == "KB/s" && speeds.tvRateDownload.text.toString() != "0" }
    }

    @Test
    fun aConnectThatStopsBeforeConnectedLeavesTheHomeButtonReady() {
        val main = launchToMain()
        val home = FragmentHomeDisconnectedBinding.bind(
            main.supportFragmentManager.findFragmentById(R.id.container_home_fragment)!!.requireView()
        )
        val states = MainStateManager.connectStateAsLiveData

        // Setting the LiveData directly, with no real connect, drives the home fragment through
        // FAKE_CONNECTING with 100 and then STOPPED, in that order.
        states.value = MainState(CONNECT_STATE.FAKE_CONNECTING, 100)
        states.value = MainState(CONNECT_STATE.STOPPED)
        assertEquals(main.getString(R.string.vs_core_service_operate_connect), home.btnConnectTitle.text.toString())
    }

    /**
     * A depth-first search: a TextView answers for itself, a ViewGroup is true if any child is,
     * and any other view is false. For example, a layout holding a TextView reading "Ad 5s"
     * matches the prefix "Ad".
     */
    private fun View.findTextStartingWith(prefix: String): Boolean = when (this) {
        is TextView -> text.startsWith(prefix)
        is android.view.ViewGroup -> (0 until childCount).any { getChildAt(it).findTextStartingWith(prefix) }
        else -> false
    }
}
