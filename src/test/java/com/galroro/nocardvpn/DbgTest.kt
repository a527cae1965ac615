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
        launchToMain()
        println("DBG zones=" + FetchResponseManager.fetchResponseAsLiveData.value?.serverZones?.size +
            " geo=" + KVManager.getInstance(MainApplication.instance).decode(false, "key_is_geo-restricted") +
            " vpn=" + IMSDK.vpnState.value + " avail=" + IMSDK.isVpnAvailable())
        CoreServiceManager.connect(null)
        settle(5000)
        println("DBG after vpn=" + IMSDK.vpnState.value + " core=" + CoreServiceManager.isCoreServiceConnected())
    }
}
