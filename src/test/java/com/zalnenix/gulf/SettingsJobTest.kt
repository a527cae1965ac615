/*
 * Checks that picking an engine in settings changes three things: the name shown there, the value
 * saved in preferences, and the browser's home icon. The browser stays created under the settings
 * activity, so its icon can be watched for the change.
 */
package com.zalnenix.gulf

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalnenix.gulf.ui.page.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Settings choose the search engine (kept in preferences); the home page's icon follows. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobTest : BrowserTestSupport() {

    @Test
    fun choosingAnEngineIsSavedAndTheHomeIconFollows() {
        val browser = openBrowser().get()
        val homeIcon = browser.findViewById<ImageView>(R.id.iv_search_engine)
        // Before any choice, the home icon shows the default engine.
        waitUntil("Google's icon") { shadowOf(homeIcon.drawable).createdFromResId == R.mipmap.icon_search_google }

        browser.findViewById<View>(R.id.rl_bottom_more).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.rl_menu_setting).performClick()
        // The settings activity is built from the intent that the menu's settings item queued.
        val settings = Robolectric.buildActivity(SettingActivity::class.java, shadowOf(browser).nextStartedActivity).setup().get()
        val engineName = settings.findViewById<TextView>(R.id.tv_search_engine_name)
        waitUntil("Google named") { engineName.text.toString() == "Google" }

        settings.findViewById<View>(R.id.rl_search_engine).performClick()
        val chooser = ShadowDialog.getLatestDialog()
        // Row 2 of the chooser picks the new engine, and picking it must close the dialog.
        row(chooser.findViewById<RecyclerView>(R.id.list), 2).performClick()
        assertFalse(chooser.isShowing)
        waitUntil("Bing named") { engineName.text.toString() == "Bing" }
        // The choice is stored in the user_settings preferences under gulf_search_engine, as an
        // upper-case name.
        assertEquals("BING", browser.getSharedPreferences("user_settings", Context.MODE_PRIVATE).getString("gulf_search_engine", null))
        // The browser underneath must switch its home icon without being reopened.
        waitUntil("Bing's icon on home") { shadowOf(homeIcon.drawable).createdFromResId == R.mipmap.icon_search_bing }
    }
}
