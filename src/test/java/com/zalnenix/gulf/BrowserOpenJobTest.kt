/*
 * Checks the in-app browser's start and close. It opens on the home fragment with four seeded
 * favourites in a fixed order, and the close button and the back key both ask before finishing. A
 * recreated activity keeps exactly one home and one page fragment and reloads the page's URL. The
 * waiting is done by openBrowser, row and openFavourite from BrowserTestSupport.
 */
package com.zalnenix.gulf

import android.os.Looper
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The browser opens on its home page with the seeded favourites; closing it asks first. */
@RunWith(RobolectricTestRunner::class)
class BrowserOpenJobTest : BrowserTestSupport() {

    @Test
    fun opensOnHomeWithTheSeededFavouritesAndAsksBeforeClosing() {
        val browser = openBrowser().get()
        val names = (0 until 4).map { row(favourites(browser), it).findViewById<TextView>(R.id.name).text.toString() }
        assertEquals(listOf("YouTube", "Amazon", "Google", "Facebook"), names)
        assertNotNull(browser.supportFragmentManager.findFragmentByTag("home"))
        assertNull(browser.supportFragmentManager.findFragmentByTag("browser"))

        browser.findViewById<View>(R.id.iv_close).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(browser.getString(R.string.dialog_exit_title), dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        // Cancel keeps the browser open; only tv_sure, used below, finishes it.
        dialog.findViewById<View>(R.id.tv_cancel).performClick()
        assertFalse(browser.isFinishing)

        // the back key on the home page asks the same question
        browser.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        assertTrue(browser.isFinishing)
    }

    @Test
    fun aRecreatedBrowserKeepsOneHomeAndOnePageFragment() {
        val controller = openBrowser()
        // Position 2 is the third seeded favourite; opening it adds the page fragment before the
        // recreate.
        openFavourite(controller.get(), 2, "https://www.google.com/")
        controller.recreate()
        // Idles the looper so the recreated activity has restored its fragments before they are
        // listed.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("home", "browser"), controller.get().supportFragmentManager.fragments.map { it.tag })
        assertEquals("https://www.google.com/", shadowOf(webView(controller.get())).lastLoadedUrl)
    }
}
