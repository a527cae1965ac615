/*
 * Checks the browser's history screen. Visits are recorded through the web view and grouped by
 * day, with a heading on the first page of each day. The row menu adds a page to the favourites or
 * deletes it, a tap opens it back in the browser, and the list can be cleared. A second test
 * switches to a zone now in summer time and checks that a page seen one second after local
 * midnight counts as today. Records dated before the visits are inserted straight into Room.
 */
package com.zalnenix.gulf

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalnenix.gulf.data.GulfRecordingDaoData
import com.zalnenix.gulf.database.GulfRecordRoomDatabase
import com.zalnenix.gulf.ui.page.GulfHistoryActivity
import com.zalnenix.gulf.ui.view.dailog.AddToCollectionDialog
import com.zalnenix.gulf.utils.TimeUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The history of visited pages by day: open, add to favourites, delete one, clear all. */
@RunWith(RobolectricTestRunner::class)
class HistoryJobTest : BrowserTestSupport() {

    /**
     * Records a visit by returning home, opening a favourite and passing a title to the web view's
     * chrome client; that title is what the history row shows.
     */
    private fun visit(browser: Activity, position: Int, url: String, title: String) {
        browser.findViewById<View>(R.id.rl_bottom_home).performClick()
        openFavourite(browser, position, url)
        val web = webView(browser)
        shadowOf(web).webChromeClient.onReceivedTitle(web, title)
    }

    /**
     * The history screen is started from the more menu, and the test builds it from the started
     * intent.
     */
    private fun openHistory(browser: Activity): GulfHistoryActivity {
        browser.findViewById<View>(R.id.rl_bottom_more).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.rl_menu_history).performClick()
        return Robolectric.buildActivity(GulfHistoryActivity::class.java, shadowOf(browser).nextStartedActivity).setup().get()
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    @Test
    fun visitedPagesListByDayAndCanBeOpenedAddedDeletedAndCleared() {
        val browser = openBrowser().get()
        // One hour before today's start, so the record falls on yesterday.
        val yesterday = TimeUtils().getTodayStartAndEndTime().startTime - 3_600_000
        runBlocking {
            GulfRecordRoomDatabase.getInstance(browser).gulfRecordDao()
                .insertGulfRecordData(GulfRecordingDaoData("Old page", "https://old.example/", yesterday))
        }
        visit(browser, 0, "https://www.youtube.com/", "YouTube")
        visit(browser, 3, "https://www.facebook.com/", "Facebook")

        var history = openHistory(browser)
        val list = history.findViewById<RecyclerView>(R.id.rc_gulf_history)
        waitUntil("three visited pages") { list.adapter?.itemCount == 3 }
        val rows = (0 until 3).map { row(list, it) }
        // Newest first: today's two visits in reverse order, then yesterday's record.
        assertEquals(listOf("Facebook", "YouTube", "Old page"), rows.map { text(it, R.id.tv_gulf_history_title) })
        // a day heading above the first page of each day, "today" on today's
        assertEquals(View.VISIBLE, (rows[0].findViewById<View>(R.id.tv_time_title).parent as View).visibility)
        assertEquals(View.GONE, (rows[1].findViewById<View>(R.id.tv_time_title).parent as View).visibility)
        assertEquals(View.VISIBLE, (rows[2].findViewById<View>(R.id.tv_time_title).parent as View).visibility)
        assertEquals(SimpleDateFormat("MMM dd,yyyy", Locale.US).format(yesterday), text(rows[2], R.id.tv_time_title))

        // the row menu adds the page to the favourites, or deletes it
        rows[1].findViewById<View>(R.id.iv_gulf_history_item_edit).performClick()
        history.gulfHistoryEditorPopWindow.contentView.findViewById<View>(R.id.tv_add_history_to_favorite).performClick()
        val add = shadowOf(history).nextStartedActivity
        assertEquals(AddToCollectionDialog::class.java.name, add.component!!.className)
        // The dialog receives the page's URL in the COLLECTION_URL extra.
        assertEquals("https://www.youtube.com/", add.getStringExtra("COLLECTION_URL"))
        rows[1].findViewById<View>(R.id.iv_gulf_history_item_edit).performClick()
        history.gulfHistoryEditorPopWindow.contentView.findViewById<View>(R.id.tv_delete_history_record).performClick()
        // Row 1 was the earlier of today's visits; deleting it leaves the later visit and
        // yesterday's record.
        waitUntil("one page deleted") { list.adapter?.itemCount == 2 }

        // a tap opens the page in the browser
        row(list, 1).findViewById<View>(R.id.item_record).performClick()
        // After the delete, row 1 is yesterday's record, so the history screen finishes and the
        // browser loads that record's URL.
        assertTrue(history.isFinishing)
        waitUntil("the old page loading") { shadowOf(webView(browser)).lastLoadedUrl == "https://old.example/" }

        // A new history screen is opened because the previous one finished.
        history = openHistory(browser)
        val again = history.findViewById<RecyclerView>(R.id.rc_gulf_history)
        waitUntil("the two pages") { again.adapter?.itemCount == 2 }
        history.findViewById<View>(R.id.tv_clear_recoding_data).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        waitUntil("an empty history") { again.adapter?.itemCount == 0 }
        // An empty history hides the list view itself.
        assertEquals(View.GONE, again.visibility)
    }

    @Test
    fun aPageSeenJustAfterMidnightOfASummerTimeDayIsMarkedToday() {
        // Saved so that finally restores it; the default zone is process-wide and would otherwise
        // stay changed for later tests.
        val zone = TimeZone.getDefault()
        // whichever of the two keeps summer time now
        TimeZone.setDefault(listOf("Europe/Berlin", "Australia/Sydney").map { TimeZone.getTimeZone(it) }.first { it.inDaylightTime(Date()) })
        try {
            val browser = openBrowser().get()
            // Formatting today's date and parsing it back gives local midnight, in the chosen
            // zone, as epoch milliseconds.
            val midnight = SimpleDateFormat("yyyy-MM-dd", Locale.US).run { parse(format(Date()))!!.time }
            runBlocking {
                GulfRecordRoomDatabase.getInstance(browser).gulfRecordDao()
                    .insertGulfRecordData(GulfRecordingDaoData("Night page", "https://night.example/", midnight + 1_000))
            }
            val list = openHistory(browser).findViewById<RecyclerView>(R.id.rc_gulf_history)
            waitUntil("the page") { list.adapter?.itemCount == 1 }
            val heading = row(list, 0).findViewById<View>(R.id.tv_time_title).parent as ViewGroup
            assertEquals(View.VISIBLE, heading.getChildAt(0).visibility) // "today"
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
