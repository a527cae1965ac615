package com.galroro.nocardvpn.menu

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.galroro.nocardvpn.R
import com.galroro.nocardvpn.ads.bean.OwnInterstitialAdRandom
import com.galroro.nocardvpn.ui.activity.OwnInterstitialAdActivity
import com.galroro.nocardvpn.util.AdUtils
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.zalmevio.analytics.ZalmeVioAnalytics
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OwnInterstitialAdJobTest {

    /** The bundled own interstitial with only the content of [template] left to pick from. */
    private fun adConfig(template: String): OwnInterstitialAdRandom {
        val json = AdUtils.getJsonData(RuntimeEnvironment.getApplication(), "config/own_interstitial_random.json")
        val ad = JsonParser.parseString(json).asJsonArray[0].asJsonObject
        val contents = JsonArray()
        ad.getAsJsonArray("ad_content").filter { it.asJsonObject["template"].asString == template }.forEach(contents::add)
        ad.add("ad_content", contents)
        return Gson().fromJson(ad, OwnInterstitialAdRandom::class.java)
    }

    private fun show(config: OwnInterstitialAdRandom) = Robolectric.buildActivity(OwnInterstitialAdActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), OwnInterstitialAdActivity::class.java).putExtra("own_ad_config", config)).setup()

    @Test
    fun templateAWaitsOutItsCountdownOpensTheTargetAndReports() {
        val config = adConfig("interstitial_a")
        val controller = show(config)
        val ad = controller.get()
        assertNotNull(ad.findViewById<View>(R.id.ad_second_line))
        val countDown = ad.findViewById<TextView>(R.id.ad_count_down)
        assertEquals(View.VISIBLE, countDown.visibility)
        assertEquals(View.GONE, ad.findViewById<View>(R.id.ad_close).visibility)
        ad.onBackPressed()
        assertFalse(ad.isFinishing)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(View.GONE, countDown.visibility)
        assertEquals(View.VISIBLE, ad.findViewById<View>(R.id.ad_close).visibility)

        clearStartedActivities()
        ad.findViewById<View>(R.id.ad_install).performClick()
        val target = nextStartedActivity()
        assertEquals(Intent.ACTION_VIEW, target.action)
        assertEquals(config.targetUrl, target.dataString)

        ad.findViewById<View>(R.id.ad_close_background).performClick()
        assertTrue(ad.isFinishing)
        controller.pause().stop().destroy()
        val reports = ZalmeVioAnalytics.events.filter { it.properties.optString("ad_id") == config.id }.map { it.name }
        assertTrue(reports.toString(), reports.containsAll(listOf("ad_show", "ad_click", "ad_conversion_by_click", "ad_close")))
    }

    @Test
    fun templateBShowsTheSecondLayout() {
        val ad = show(adConfig("interstitial_b")).get()
        assertNotNull(ad.findViewById<View>(R.id.ad_card))
        assertNull(ad.findViewById<View>(R.id.ad_second_line))
    }
}
