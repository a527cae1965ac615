/*
 * Exercises the server list screen in three parts: refresh feedback through toasts, rows built
 * from the fetched zones, and a row tap that asks for VPN permission, connects to that zone and
 * closes the screen. setUp loads the server list and clears the selected zone. tearDown
 * disconnects so a connection does not carry into the next test. Results are read back through the
 * managers' LiveData fields, which the screen and the connection both use.
 */
package com.galroro.nocardvpn.menu

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galroro.nocardvpn.R
import com.galroro.nocardvpn.core.manager.CoreServiceManager
import com.galroro.nocardvpn.core.manager.FetchResponseManager
import com.galroro.nocardvpn.core.manager.ServerRegionManager
import com.galroro.nocardvpn.ui.activity.ServerListActivity
import com.galroro.nocardvpn.util.RegionUtils
import com.sdk.ssmod.api.http.beans.FetchResponse.SignalStrength
import com.galroro.nocardvpn.core.disconnectIfConnected
import com.galroro.nocardvpn.core.startWithServerList
import com.galroro.nocardvpn.core.waitConnected
import com.galroro.nocardvpn.core.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ServerListScreenJobTest {

    @Before
    fun setUp() {
        startWithServerList()
        // An empty zone id is expected to leave the smart row (row 0) selected and every zone row
        // unselected.
        ServerRegionManager.serverZoneIdSelectedAsLiveData.value = ""
    }

    @After
    fun tearDown() = disconnectIfConnected()

    /**
     * Reads the resource id that the image view's drawable was created from, so icons can be
     * compared by resource.
     */
    private fun ImageView.shownResource() = shadowOf(drawable).createdFromResId

    @Test
    fun listShowsTheZonesRefreshToastsAndARowConnects() {
        val controller = Robolectric.buildActivity(ServerListActivity::class.java).setup()
        val screen = controller.get()
        val list = screen.findViewById<RecyclerView>(R.id.server_list_rv)

        // Refresh: "loading" at once, "success" when a refreshed list arrives (the first list
        // delivered after the screen opens is not counted as a refresh).
        val loading = screen.getString(R.string.vs_feature_region_refresh_tips_loading)
        val success = screen.getString(R.string.vs_feature_region_refresh_tips_success)
        // Two rounds. The toast count taken before each click means the loading toast only counts
        // if a new toast appeared. Waiting for the refreshing flag to clear lets the second click
        // start a real refresh.
        repeat(2) {
            val refreshes = ShadowToast.shownToastCount()
            screen.findViewById<View>(R.id.servers_refresh_btn).performClick()
            waitFor { ShadowToast.showedToast(loading) && ShadowToast.shownToastCount() > refreshes }
            waitFor { FetchResponseManager.fetchResponseRefreshingAsLiveData.value == false }
        }
        // Checked once, after both rounds, rather than after each click.
        waitFor { ShadowToast.showedToast(success) }

        val zones = FetchResponseManager.fetchResponseAsLiveData.value!!.serverZones!!.toList()
        assertTrue(zones.any { it.id == "jp-tyo" }) // the stand-in API's list, not the built-in one
        // One extra item for the smart row at position 0, so three zones give an adapter of four
        // items.
        waitFor { list.adapter!!.itemCount == zones.size + 1 }

        // Row 0 is the smart choice, selected; the zones follow with name, city, flag and signal.
        val smart = list.row(0)
        assertEquals(screen.getString(R.string.region_code_default),
            smart.findViewById<TextView>(R.id.tvCountryName).text.toString())
        assertEquals(View.VISIBLE, smart.findViewById<View>(R.id.icSelected).visibility)
        zones.forEachIndexed { i, zone ->
            val row = list.row(i + 1)
            assertEquals(RegionUtils.getRegionName(screen, zone.country!!),
                row.findViewById<TextView>(R.id.tvCountryName).text.toString())
            assertEquals(zone.city, row.findViewById<TextView>(R.id.tvZoneName).text.toString())
            assertEquals(RegionUtils.getRegionFlagImageResource(screen, zone.country!!),
                row.findViewById<ImageView>(R.id.icRegionFlag).shownResource())
            // Maps each signal strength to its icon; any other value, null included, must show the
            // excellent icon.
            val signal = when (zone.signalStrength) {
                SignalStrength.Good -> R.mipmap.signal_strength_good
                SignalStrength.Okay -> R.mipmap.signal_strength_okay
                SignalStrength.Poor -> R.mipmap.signal_strength_poor
                SignalStrength.Crap -> R.mipmap.signal_strength_crap
                else -> R.mipmap.signal_strength_excellent
            }
            assertEquals(signal, row.findViewById<ImageView>(R.id.imageViewSignalStrength).shownResource())
            // No zone row is marked, because the empty selection from setUp leaves the mark on the
            // smart row.
            assertEquals(View.INVISIBLE, row.findViewById<View>(R.id.icSelected).visibility)
        }

        // A row connects to its zone and closes the screen; the check mark follows the tap.
        val zone = zones[1]
        // Row 2 holds zones[1] because the smart row shifts every zone down by one.
        list.row(2).performClick()
        assertEquals(View.VISIBLE, list.row(2).findViewById<View>(R.id.icSelected).visibility)
        assertEquals(View.INVISIBLE, list.row(0).findViewById<View>(R.id.icSelected).visibility)
        // The row asks for the VPN permission first; the user agrees.
        var consent: Intent? = null
        // Polls until the screen has asked for a result and keeps that request's intent. It is
        // then answered with RESULT_OK as if the user accepted the prompt.
        waitFor { shadowOf(screen).peekNextStartedActivityForResult()?.intent.also { consent = it } != null }
        shadowOf(screen).receiveResult(consent, Activity.RESULT_OK, null)
        waitFor { screen.isFinishing }
        waitConnected()
        // The selected zone id and the connected server's country both come from the tapped row's
        // zone.
        assertEquals(zone.id, ServerRegionManager.serverZoneIdSelectedAsLiveData.value)
        assertEquals(zone.country, CoreServiceManager.connectedServerAsLiveData.value!!.country)
        // Runs the rest of the lifecycle so the activity does not outlive the test.
        controller.pause().stop().destroy()
    }
}
