/*
 * Shows the bundled interstitial ad with a config narrowed to one template. It checks the
 * countdown, the close button, the target link and the analytics events that carry the ad's id.
 * adConfig reads the first ad from the bundled JSON, keeps only the contents of the chosen
 * template, and removes the keys it is given. It then builds the config object that show passes to
 * the activity as an intent extra.
 */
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

    /** The bundled own interstitial with only the content of [template] left to pick from, less the [drop] keys. */
    private fun adConfig(template: String, vararg drop: String): OwnInterstitialAdRandom {
        val json = AdUtils.getJsonData(RuntimeEnvironment.getApplication(), "config/own_interstitial_random.json")
        // Only the first ad of the array is used, and an empty array would throw here.
        val ad = JsonParser.parseString(json).asJsonArray[0].asJsonObject
        val contents = JsonArray()
        // Filtering into a new array and putting it back under the same key replaces the original
        // contents, leaving only the chosen template to pick from.
        ad.getAsJsonArray("ad_content").filter { it.asJsonObject["template"].asString == template }.forEach(contents::add)
        ad.add("ad_content", contents)
        // Removing "ad_content" or "seq" lets a test see how the activity handles a config without
        // that part.
        drop.forEach { ad.remove(it) }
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
        // Back is ignored during the countdown, so the activity does not start finishing.
        ad.onBackPressed()
        assertFalse(ad.isFinishing)

        // Six seconds on the main looper's clock end the countdown and show the close button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(View.GONE, countDown.visibility)
        assertEquals(View.VISIBLE, ad.findViewById<View>(R.id.ad_close).visibility)

        clearStartedActivities()
        ad.findViewById<View>(R.id.ad_install).performClick()
        val target = nextStartedActivity()
        assertEquals(Intent.ACTION_VIEW, target.action)
        assertEquals(config.targetUrl, target.dataString)

        // Tapping the close background finishes the ad. The controller is then taken through
        // pause, stop and destroy before the events are read.
        ad.findViewById<View>(R.id.ad_close_background).performClick()
        assertTrue(ad.isFinishing)
        controller.pause().stop().destroy()
        // Filtering by ad id keeps out events recorded for other ads or by other tests.
        val reports = ZalmeVioAnalytics.events.filter { it.properties.optString("ad_id") == config.id }.map { it.name }
        assertTrue(reports.toString(), reports.containsAll(listOf("ad_show", "ad_click", "ad_conversion_by_click", "ad_close")))
    }

    @Test
    fun templateBShowsTheSecondLayoutAndReportsAShowWithoutSeq() {
        val config = adConfig("interstitial_b", "seq")
        val ad = show(config).get()
        assertNotNull(ad.findViewById<View>(R.id.ad_card))
        assertNull(ad.findViewById<View>(R.id.ad_second_line))
        // With "seq" removed, the show event must carry an empty seq.
        assertTrue(ZalmeVioAnalytics.events.any { it.name == "ad_show" && it.properties.optString("ad_id") == config.id && it.properties.optString("seq") == "" })
    }

    @Test
    fun aConfigWithoutContentsIsReportedAndFinishes() {
        val ad = show(adConfig("interstitial_a", "ad_content")).get()
        assertTrue(ad.isFinishing)
        assertEquals("OwnInterstitialAdActivity adContent is null", ZalmeVioAnalytics.events.last { it.name == "c_ad_not_show" }.properties.getString("v_error_msg"))
    }
}
