package com.galroro.nocardvpn

import com.galroro.nocardvpn.core.manager.CoreServiceManager
import com.galroro.nocardvpn.core.manager.FetchResponseManager
import com.galroro.nocardvpn.core.manager.KVManager
import com.galroro.nocardvpn.core.settle
import com.sdk.ssmod.IMSDK
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ServiceHost::class])
class DbgTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() { startStandInServers(); ShadowLog.stream = System.out }
    }

    @Test
    fun dbg() {
        ActivityHostDbg.main = launchToMain()
        println("DBG zones=" + FetchResponseManager.fetchResponseAsLiveData.value?.serverZones?.size +
            " geo=" + KVManager.getInstance(MainApplication.instance).decode(false, "key_is_geo-restricted") +
            " vpn=" + IMSDK.vpnState.value + " avail=" + IMSDK.isVpnAvailable())
        val card = com.galroro.nocardvpn.databinding.FragmentMainCardBinding.bind(
            (org.robolectric.RuntimeEnvironment.getApplication().let { ActivityHostDbg.main!! }).supportFragmentManager.findFragmentById(R.id.container_lottie_fragment)!!.requireView())
        println("DBG clickable=" + card.mainCardDisconnect.hasOnClickListeners() + " vis=" + card.mainCardDisconnect.visibility)
        card.mainCardDisconnect.performClick()
        settle(5000)
        println("DBG prepare=" + android.net.VpnService.prepare(ActivityHostDbg.main) + " next=" + org.robolectric.Shadows.shadowOf(ActivityHostDbg.main).nextStartedActivityForResult?.intent + " appnext=" + org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).nextStartedActivity)
        println("DBG after vpn=" + IMSDK.vpnState.value + " core=" + CoreServiceManager.isCoreServiceConnected())
    }
}

object ActivityHostDbg { var main: MainActivity? = null }
