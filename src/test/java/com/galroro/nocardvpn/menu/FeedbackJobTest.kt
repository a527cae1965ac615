/*
 * Opens the navigation menu and checks that its sixth item starts a mail intent to the support
 * address, with the feedback subject.
 */
package com.galroro.nocardvpn.menu

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.galroro.nocardvpn.R
import com.galroro.nocardvpn.ui.activity.NavMenuActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeedbackJobTest {

    @Test
    fun feedbackItemOpensAMailToTheSupportAddress() {
        val menu = Robolectric.buildActivity(NavMenuActivity::class.java).setup().get()
        // Earlier starts are dropped so that nextStartedActivity returns the one this tap caused.
        // Row 5 is the sixth item.
        clearStartedActivities()
        menu.findViewById<RecyclerView>(R.id.navMenuRecyclerView).row(5).performClick()
        val mail = nextStartedActivity()
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:feedback@support.example", mail.dataString)
        assertEquals(menu.getString(R.string.vs_rating_feedback_send), mail.getStringExtra(Intent.EXTRA_SUBJECT))
    }
}
