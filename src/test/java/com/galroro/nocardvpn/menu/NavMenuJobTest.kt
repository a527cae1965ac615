/*
 * Walks through the navigation menu: the main screen's breadcrumb opens it, it shows six distinct
 * items, and each tap leads to a screen, a dialog or a mail intent. tap builds a fresh menu for
 * every item and clears earlier starts first, so the intent it returns belongs to that tap alone.
 * A null intent means nothing was started.
 */
package com.galroro.nocardvpn.menu

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galroro.nocardvpn.MainActivity
import com.galroro.nocardvpn.R
import com.galroro.nocardvpn.ui.activity.AppBypassSettingsActivity
import com.galroro.nocardvpn.ui.activity.FAQActivity
import com.galroro.nocardvpn.ui.activity.NavMenuActivity
import com.galroro.nocardvpn.ui.activity.PrivacyPolicyConfirmActivity
import com.galroro.nocardvpn.ui.activity.ServerListActivity
import com.galroro.nocardvpn.ui.dialog.AppRatingDialog
import com.galroro.nocardvpn.ui.helper.PrivacyPolicyConfirmHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class NavMenuJobTest {

    private fun openMenu(): NavMenuActivity {
        return Robolectric.buildActivity(NavMenuActivity::class.java).setup().get()
    }

    /** Taps the menu item at [position] and returns the screen it opened, if any. */
    private fun tap(position: Int): Pair<NavMenuActivity, Intent?> {
        val menu = openMenu()
        clearStartedActivities()
        menu.findViewById<RecyclerView>(R.id.navMenuRecyclerView).row(position).performClick()
        // Unlike the shared helper, this call does not wait, so a tap that only shows a dialog
        // yields null.
        return menu to shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    @Test
    fun breadcrumbOpensTheMenuAndEachItemGoesToItsScreen() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        clearStartedActivities()
        main.get().findViewById<View>(R.id.breadcrumbButton).performClick()
        assertEquals(NavMenuActivity::class.java.name, nextStartedActivity().component?.className)
        main.pause().stop().destroy()

        val list = openMenu().findViewById<RecyclerView>(R.id.navMenuRecyclerView)
        val names = (0 until 6).map {
            list.row(it).findViewById<TextView>(R.id.name_item_slide_menu).text.toString()
        }
        assertEquals(6, list.adapter!!.itemCount)
        // Six distinct names mean no item label is repeated.
        assertEquals(6, names.toSet().size)

        val (bypassMenu, bypass) = tap(0)
        assertEquals(AppBypassSettingsActivity::class.java.name, bypass?.component?.className)
        // Opening the bypass screen also finishes the menu.
        assertTrue(bypassMenu.isFinishing)

        // The server list is behind the privacy consent.
        PrivacyPolicyConfirmHelper.hasPrivacyPolicyConfirmed = false
        assertEquals(PrivacyPolicyConfirmActivity::class.java.name, tap(1).second?.component?.className)
        // Once consent is given, the same item opens the server list directly.
        PrivacyPolicyConfirmHelper.hasPrivacyPolicyConfirmed = true
        assertEquals(ServerListActivity::class.java.name, tap(1).second?.component?.className)

        // Item 2 opens the privacy policy screen even though consent is now given.
        assertEquals(PrivacyPolicyConfirmActivity::class.java.name, tap(2).second?.component?.className)

        val (rateMenu, _) = tap(3)
        // Item 3 shows the rating dialog on the spot and keeps the menu open.
        assertTrue(ShadowDialog.getLatestDialog() is AppRatingDialog)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(rateMenu.isFinishing)

        assertEquals(FAQActivity::class.java.name, tap(4).second?.component?.className)

        val (feedbackMenu, mail) = tap(5)
        assertEquals(Intent.ACTION_SENDTO, mail?.action)
        // The feedback mail finishes the menu, as the bypass screen does.
        assertTrue(feedbackMenu.isFinishing)
    }
}
