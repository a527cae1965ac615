/*
 * Robolectric tests of app start. The splash shows a loading dialog and then the open ad, and
 * closing the ad opens the main screen with its card and disconnected home. An open-ad config that
 * is not JSON still reaches the main screen. A geo-restricted answer from the API server shows the
 * legal notice, is stored, and blocks connects. tearDown resets the shared state these tests
 * change, namely the server's flag, the remote-config default and the stored geo flag, and
 * disconnects, because that state outlives a single test.
 */
package com.galroro.nocardvpn

import android.app.NotificationManager
import android.view.View
import com.galroro.nocardvpn.config.RemoteConfigManager
import com.galroro.nocardvpn.core.disconnectIfConnected
import com.galroro.nocardvpn.core.manager.KVManager
import com.galroro.nocardvpn.core.settle
import com.galroro.nocardvpn.core.waitFor
import com.galroro.nocardvpn.ui.dialog.LegalNoticesDialog
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.sdk.ssmod.IMSDK
import org.robolectric.shadows.ShadowDialog
import standin.ApiServer
import com.galroro.nocardvpn.ui.activity.NavMenuActivity
import com.galroro.nocardvpn.ui.activity.OpenActivity
import com.galroro.nocardvpn.ui.fragment.DisconnectedHomeFragment
import com.galroro.nocardvpn.ui.fragment.LoadingDialogFragment
import com.galroro.nocardvpn.ui.fragment.MainCardFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartJobTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = startStandInServers()
    }

    @After
    fun tearDown() {
        ApiServer.geoRestricted = false
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("own_open" to "")) // the bundled asset
        // The stored flag is cleared as well, since it is kept between launches and would make
        // later tests' connects be refused.
        KVManager.getInstance(MainApplication.instance).encode(false, "key_is_geo-restricted", false)
        disconnectIfConnected()
    }

    @Test
    fun splashShowsLoadingThenTheOpenAdAndClosingItOpensTheMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, MainApplication.instance)
        // The notification channel must already exist right after the application is created,
        // before any activity launches.
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel("vpn-core-service"))

        val open = ActivityHost.launchApp() as OpenActivity
        assertTrue(open.supportFragmentManager.findFragmentByTag("open") is LoadingDialogFragment)
        // The splash root stays INVISIBLE while loading and is polled until it turns VISIBLE with
        // the open ad.
        assertEquals(View.INVISIBLE, open.binding.root.visibility)
        waitFor { open.binding.root.visibility == View.VISIBLE }
        assertEquals("Learn more", open.binding.openTarget.text.toString())
        waitFor { open.binding.openClose.visibility == View.VISIBLE }

        open.binding.openClose.performClick()
        val main = ActivityHost.followNext() as MainActivity
        assertTrue(open.isFinishing)
        waitFor { main.supportFragmentManager.findFragmentByTag("disconnected_home_fragment")?.view != null }
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container_lottie_fragment) is MainCardFragment)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container_home_fragment) is DisconnectedHomeFragment)

        main.findViewById<View>(R.id.breadcrumbButton).performClick()
        // The breadcrumb only records a start of NavMenuActivity, so the test checks the started
        // component's class name rather than showing the activity.
        assertEquals(NavMenuActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        main.onBackPressed()
        // Pressing back on the main screen moves the task to the back instead of finishing the
        // activity.
        assertTrue(shadowOf(main).isTaskMovedToBack)
        assertTrue(!main.isFinishing)
    }

    @Test
    fun anOpenAdConfigThatIsNotJsonGoesOnToTheMainScreen() {
        // Fetching the ad config first lets the config manager apply its own defaults, so the
        // malformed value set next is the one in force at launch.
        RemoteConfigManager.getOwnOpenAd() // its defaults are set first
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("own_open" to "{not json"))
        ActivityHost.launchApp()
        assertTrue(ActivityHost.followNext() is MainActivity)
    }

    @Test
    fun geoRestrictedAnswerShowsTheLegalNoticeAndIsKeptSoConnectIsRefused() {
        ApiServer.geoRestricted = true
        val main = launchToMain()
        val notice = waitForDialog(LegalNoticesDialog::class.java)
        // Polls the stored flag until it reads true, which shows the restriction was persisted and
        // not only shown on screen.
        waitFor { KVManager.getInstance(main).decode(false, "key_is_geo-restricted") == true }
        // Confirms every LegalNoticesDialog that is showing, in case the notice opened more than
        // once.
        ShadowDialog.getShownDialogs().filterIsInstance<LegalNoticesDialog>().forEach {
            it.findViewById<View>(R.id.btn_confirm).performClick()
        }
        assertFalse(notice.isShowing)

        val before = IMSDK.vpnState.value
        main.findViewById<View>(R.id.btnConnect).performClick()
        // settle gives a connect a second to start; an unchanged vpnState afterwards shows that
        // the refused connect left the VPN as it was.
        settle(1000)
        assertEquals(before, IMSDK.vpnState.value)
    }
}
