/*
 * Checks how ads behave around a VPN connection in four cases. Interstitial slots are filled from
 * the fetched profile and a banner shows after connecting. Own ads stand in when no interstitial
 * is loaded, and a show fails while the app is in the background. A profile can also arrive after
 * connecting. Tests read state from the main activity's vadPresenterWrapper, count closes through
 * listener, and inspect shown dialogs and the analytics event log. waitForAd finds the ad dialog
 * by its Close text, and close taps that button and drains the main looper.
 */
package com.galroro.nocardvpn.newads

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.galroro.nocardvpn.MainActivity
import com.galroro.nocardvpn.MainApplication
import com.galroro.nocardvpn.R
import com.galroro.nocardvpn.ads.manager.OwnAdManager
import com.galroro.nocardvpn.core.disconnectIfConnected
import com.galroro.nocardvpn.core.manager.CoreServiceManager
import com.galroro.nocardvpn.core.startWithServerList
import com.galroro.nocardvpn.core.waitConnected
import com.galroro.nocardvpn.core.waitFor
import com.galroro.nocardvpn.databinding.FragmentHomeDisconnectedBinding
import com.galroro.nocardvpn.launchToMain
import com.galroro.nocardvpn.newads.helper.NewAdPresenterWrapper
import com.galroro.nocardvpn.startStandInServers
import com.zalmevio.ad.AdPlatform
import com.zalmevio.analytics.ZalmeVioAnalytics
import com.zalnenix.gulf.ui.page.GulfBrowserActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AdsJobTest {
    /**
     * Runs once before the first test of the class, not before each test.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = startStandInServers()
    }

    /**
     * Counts onAdClosed calls within one test; JUnit 4 makes a new instance per test method, so it
     * starts at 0 each time.
     */
    private var closed = 0
    private val listener = object : NewAdPresenterWrapper.IAdShowListener {
        override fun onAdOpened() {}
        override fun onAdClosed() { closed++ }
    }

    @After
    fun tearDown() = disconnectIfConnected()

    /** Waits for the ad slots: the Combo SDK is up and the profile is fetched. */
    private fun MainActivity.waitForSlots(): MainActivity {
        // A native ad view for slot n1 is taken as the sign that the slots exist.
        waitFor { vadPresenterWrapper!!.getVadNativeAdView("n1") != null }
        return this
    }

    @Test
    fun afterConnectTheSlotsComeFromTheProfileTheBannerShowsAndC1sCloseOpensTheAskedBrowser() {
        val main = launchToMain().waitForSlots()
        val home = main.supportFragmentManager.findFragmentById(R.id.container_home_fragment)!!.requireView()

        // the browser entrance asks for the browser and connects; c1 shows once connected
        FragmentHomeDisconnectedBinding.bind(home).viewBrowserEntrance!!.rootEntrance.performClick()
        val ad = waitForAd()
        assertTrue(ad.texts().any { it.contains("combo_gp_interstitial_1") })
        // The latest ad_show event is taken as this ad's; its seq later ties the ad_left_app event
        // to the same showing.
        val shown = ZalmeVioAnalytics.events.last { it.name == "ad_show" }.properties
        assertEquals("combo" to "combo_gp_interstitial_1", shown.getString("ad_platform") to shown.getString("ad_id"))
        // the user leaves the app while c1 is on screen
        MainApplication.instance.onAppBackgrounded()
        assertEquals(shown.getString("seq"), ZalmeVioAnalytics.events.last { it.name == "ad_left_app" }.properties.getString("seq"))
        val banner = main.findViewById<ViewGroup>(R.id.banner_ad_container)
        waitFor { banner.childCount == 1 }
        assertEquals(View.VISIBLE, banner.visibility)
        assertTrue(banner.texts().single().contains("combo_gp_banner_1"))

        // Closing c1 is what starts the browser activity the entrance asked for. Afterwards the
        // wrapper no longer reports an ad as showing.
        ad.close()
        assertFalse(ad.isShowing)
        assertEquals(GulfBrowserActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertFalse(main.vadPresenterWrapper!!.mAdShowing)
    }

    @Test
    fun withNoReadyAdTheOwnAdsShowAndWithNoneTheNotShownIsReported() {
        val main = launchToMain().waitForSlots()
        val wrapper = main.vadPresenterWrapper!!
        waitFor { OwnAdManager.getInstance(main).isReady }
        // not connected: the slot's interstitial is never loaded; the own main and backup ads show
        repeat(2) {
            assertTrue(wrapper.showInterstitialAd("c3", listener))
            val ad = waitForAd()
            assertTrue(ad.texts().any { it.contains("YOUR_COMBO_INTERSTITIAL") })
            ad.close()
            assertEquals(it + 1, closed)
        }
        // Only events logged after this point are searched, so the single c_ad_not_show must come
        // from the third call.
        val before = ZalmeVioAnalytics.events.size

        // With both own ads used up, the third show returns false and reports the slot, platform
        // and error message.
        assertFalse(wrapper.showInterstitialAd("c3", listener))
        val notShown = ZalmeVioAnalytics.events.drop(before).single { it.name == "c_ad_not_show" }.properties
        assertEquals("c3", notShown.getString("v_location"))
        assertEquals(AdPlatform.LOVINJOYADS.value, notShown.getInt("v_platform"))
        assertEquals("InterstitialAd is not ready", notShown.getString("v_error_msg"))
        assertFalse(wrapper.mAdShowing)
    }

    @Test
    fun aShowThatFailsLeavesLaterShowsPossible() {
        startWithServerList()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val wrapper = controller.get().waitForSlots().vadPresenterWrapper!!
        CoreServiceManager.connect(null)
        waitConnected()
        // The first ad shown after connecting is closed here so that c3 can be tried by itself.
        waitForAd().close() // c1
        waitFor { wrapper.isLoaded("c3", 1) }

        // in the background the SDK can't show the ad and reports the failure
        controller.pause()
        wrapper.showInterstitialAd("c3", listener)
        assertFalse(wrapper.mAdShowing)
        // closed at 1 and mAdShowing at false show that the failed show ended the attempt without
        // leaving an ad marked as showing.
        assertEquals(1, closed)

        // back in the app, c3 shows
        controller.stop().restart().resume()
        // No second show call is made; the ad must appear once the activity is resumed.
        assertTrue(waitForAd().texts().any { it.contains("combo_gp_interstitial_1") })
    }

    @Test
    fun whenTheProfileArrivesAfterConnectTheBannerAndInterstitialStillLoad() {
        startWithServerList()
        // Connecting before the main activity is built puts the profile's arrival after the
        // connection, the order this test covers.
        CoreServiceManager.connect(null)
        waitConnected()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get().waitForSlots()
        waitFor { main.vadPresenterWrapper!!.isLoaded("c3", 1) }
        waitFor { main.findViewById<ViewGroup>(R.id.banner_ad_container).childCount == 1 }
    }

    /** The full-screen ad the Combo SDK shows, with its Close button. */
    private fun waitForAd(): Dialog {
        var ad: Dialog? = null
        waitFor {
            // The newest showing dialog with a Close text is taken as the ad, so any other dialog
            // is skipped.
            ad = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && "Close" in it.texts() }
            ad != null
        }
        return ad!!
    }

    /** The user closes the ad with its Close button. */
    private fun Dialog.close() {
        window!!.decorView.views().filterIsInstance<Button>().single { it.text.toString() == "Close" }.performClick()
        // Idles the main looper so what the click posted runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun Dialog.texts(): List<String> = window!!.decorView.texts()

    private fun View.texts(): List<String> = views().filterIsInstance<TextView>().map { it.text.toString() }

    /**
     * Lists a view and all its descendants depth first, the view itself first.
     */
    private fun View.views(): List<View> =
        listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).views() } else emptyList()
}
