/*
 * Drives the rating dialog from the navigation menu: a low score starts a feedback mail, a top
 * score opens the store page, and close only logs an event. rateWith reopens the dialog through
 * the same SupportUtils call before each tap, so one menu activity serves all three cases. The
 * stored score is read back from KVManager after each rating.
 */
package com.galroro.nocardvpn.menu

import android.content.Intent
import android.view.View
import com.galroro.nocardvpn.R
import com.galroro.nocardvpn.core.manager.KVManager
import com.galroro.nocardvpn.ui.activity.NavMenuActivity
import com.galroro.nocardvpn.ui.dialog.AppRatingDialog
import com.galroro.nocardvpn.ui.util.SupportUtils
import com.zalmevio.analytics.ZalmeVioAnalytics
import com.galroro.nocardvpn.core.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RateUsJobTest {

    private val menu = Robolectric.buildActivity(NavMenuActivity::class.java).setup().get()

    /** Opens the dialog as the menu's rate item does and taps [view] in it. */
    private fun rateWith(view: Int): AppRatingDialog {
        SupportUtils.checkToShowRatingDialog(menu, "sidebar")
        val dialog = ShadowDialog.getLatestDialog() as AppRatingDialog
        assertTrue(dialog.isShowing)
        // Cleared once the dialog shows, so nextStartedActivity returns the intent from the tap
        // rather than anything started while the dialog opened.
        clearStartedActivities()
        dialog.findViewById<View>(view).performClick()
        return dialog
    }

    @Test
    fun lowStarsSendFeedbackMailHighStarsOpenTheStorePageCloseLogs() {
        val low = rateWith(R.id.star2)
        val mail = nextStartedActivity()
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:feedback@support.example", mail.dataString)
        // The score is read only after the dialog has gone, so the check does not race its
        // dismissal.
        waitFor { !low.isShowing }
        assertEquals(2, KVManager.getInstance(menu).decode(true, "rating_dialog_score", -1))

        // star_hand counts as the top star: the stored score after it is 5.
        val high = rateWith(R.id.star_hand)
        val store = nextStartedActivity()
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.galroro.nocardvpn", store.dataString)
        waitFor { !high.isShowing }
        assertEquals(5, KVManager.getInstance(menu).decode(true, "rating_dialog_score", -1))

        val closed = rateWith(R.id.close)
        // Unlike the star taps, close is checked with no wait, so the dialog must be hidden as
        // soon as the click returns.
        assertTrue(!closed.isShowing)
        assertTrue(ZalmeVioAnalytics.events.any { it.name == "rating_close" })
    }
}
