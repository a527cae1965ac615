package com.galroro.nocardvpn.newads

import com.evvotia.common.userprofile.network.UserProfileRetrofit
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TmpProfileTest {
    @Test fun t() {
        System.setProperty("nocardvpn.profile.url", standin.AdProfileServer.start())
        val app = RuntimeEnvironment.getApplication()
        println("URL=" + System.getProperty("nocardvpn.profile.url"))
        try {
            val m = com.evvotia.common.utils.DeviceUtils::class.java
            println("uid=" + com.evvotia.common.utils.DeviceUtils.getUid(app) + " mcc=" + com.evvotia.common.utils.DeviceUtils.getMcc(app))
            println("pkg=" + com.evvotia.common.utils.BuildUtils.getPackageName(app) + " cv=" + com.evvotia.common.utils.BuildUtils.getVersionCode(app))
        } catch (e: Throwable) { e.printStackTrace() }
        val p = runBlocking { UserProfileRetrofit(false).getUserProfile(app, "gp") }
        println("PROFILE=" + p?.bannerId + " / " + p?.interstitialId)
        val c = java.net.URL(System.getProperty("nocardvpn.profile.url") + "/user_profile?pkg=com.galroro.nocardvpn&cnl=gp&did=1").openConnection() as java.net.HttpURLConnection
        println("HTTP=" + c.responseCode + " " + (if (c.responseCode == 200) c.inputStream else c.errorStream).readBytes().decodeToString())
    }
}
