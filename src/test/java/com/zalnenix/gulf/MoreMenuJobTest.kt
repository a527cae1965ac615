/*
 * Checks, through Robolectric, the menu that opens from the bottom bar's more button. Each press
 * goes through pick, which returns the intent the click started. On the home page, share and add
 * start nothing. After a favourite is opened, each item gets its intent checked in turn, ending
 * with close.
 */
package com.zalnenix.gulf

import android.app.Activity
import android.content.Intent
import android.view.View
import com.zalnenix.gulf.ui.page.GulfHistoryActivity
import com.zalnenix.gulf.ui.page.SettingActivity
import com.zalnenix.gulf.ui.view.dailog.AddToCollectionDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The "more" menu: share, history, add to favourites, settings, close. */
@RunWith(RobolectricTestRunner::class)
class MoreMenuJobTest : BrowserTestSupport() {

    /**
     * Clicks more, then one menu item, and takes the next started intent off Robolectric's queue,
     * or null. Taking it means the next pick sees only what its own click started.
     */
    private fun pick(browser: Activity, item: Int): Intent? {
        browser.findViewById<View>(R.id.rl_bottom_more).performClick()
        // The menu is a dialog, so the item is looked up in the latest dialog and not in the
        // activity.
        ShadowDialog.getLatestDialog().findViewById<View>(item).performClick()
        return shadowOf(browser).nextStartedActivity
    }

    @Test
    fun menuSharesTheOpenPageAndOpensHistoryFavouritesAndSettings() {
        val browser = openBrowser().get()
        // on the home page there is no page to share or add
        assertNull(pick(browser, R.id.rl_menu_share))
        assertNull(pick(browser, R.id.rl_menu_add_to))

        openFavourite(browser, 1, "https://www.amazon.com/")
        val share = pick(browser, R.id.rl_menu_share)!!
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The chooser wraps the actual send intent in EXTRA_INTENT, and its text is the open
        // page's URL.
        val sent = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals("https://www.amazon.com/", sent.getStringExtra(Intent.EXTRA_TEXT))

        assertEquals(GulfHistoryActivity::class.java.name, pick(browser, R.id.rl_menu_history)!!.component!!.className)
        val add = pick(browser, R.id.rl_menu_add_to)!!
        assertEquals(AddToCollectionDialog::class.java.name, add.component!!.className)
        assertEquals("https://www.amazon.com/", add.getStringExtra("COLLECTION_URL"))
        assertEquals(SettingActivity::class.java.name, pick(browser, R.id.rl_menu_setting)!!.component!!.className)

        // Close starts no activity and must dismiss the menu dialog, which is still the latest one
        // shown.
        assertNull(pick(browser, R.id.rl_close_menu))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
