/*
 * Covers the browser's favourites: a seeded entry opens its page, and the open page can be added
 * through the more menu and AddToCollectionDialog. The added entry shows on home and can be
 * deleted in edit mode, and adding is refused once twelve entries exist. Both tests start from the
 * four seeded favourites that openBrowser waits for, on a new database each time.
 */
package com.zalnenix.gulf

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zalnenix.gulf.data.GulfCollectionDaoData
import com.zalnenix.gulf.database.GulfRecordRoomDatabase
import com.zalnenix.gulf.ui.page.adapter.FavoriteListAdapter
import com.zalnenix.gulf.ui.view.dailog.AddToCollectionDialog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A favourite opens its page; a page added to the favourites shows on home; edit mode deletes it. */
@RunWith(RobolectricTestRunner::class)
class FavouritesJobTest : BrowserTestSupport() {

    @Test
    fun tapOpensThePageAndAnAddedPageShowsOnHomeUntilDeletedInEditMode() {
        val browser = openBrowser().get()
        openFavourite(browser, 0, "https://www.youtube.com/")
        assertEquals("https://www.youtube.com/", browser.findViewById<TextView>(R.id.tv_gulf_url).text.toString())

        browser.findViewById<View>(R.id.rl_bottom_more).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.rl_menu_add_to).performClick()
        // The menu only starts the dialog activity, so the test builds it from that intent. Its
        // address field arrives filled with the current page's URL.
        val add = Robolectric.buildActivity(AddToCollectionDialog::class.java, shadowOf(browser).nextStartedActivity).setup().get()
        assertEquals("https://www.youtube.com/", add.findViewById<EditText>(R.id.et_address).text.toString())
        add.findViewById<EditText>(R.id.et_name).setText("Videos")
        add.findViewById<View>(R.id.tv_add).performClick()
        assertTrue(add.isFinishing)

        browser.findViewById<View>(R.id.rl_bottom_home).performClick()
        val list = favourites(browser)
        // Four seeded favourites plus the added one make five, with the new entry last at position
        // 4.
        waitUntil("the added favourite on home") { list.adapter?.itemCount == 5 }
        assertEquals("Videos", row(list, 4).findViewById<TextView>(R.id.name).text.toString())

        // a row rebound to a built-in entry keeps its icon when the earlier entry's icon load ends
        val holder = list.findViewHolderForAdapterPosition(4) as FavoriteListAdapter.FavoriteViewHolder
        (list.adapter as FavoriteListAdapter).onBindViewHolder(holder, 4)
        (list.adapter as FavoriteListAdapter).onBindViewHolder(holder, 0)
        // Rebinding one holder to position 4 and then 0 starts two icon loads. Fixed
        // idle-and-sleep rounds, rather than a condition, give the earlier load time to finish, so
        // the check can show that it did not replace position 0's icon.
        repeat(15) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals(R.drawable.icon_youtube, shadowOf(holder.icon.drawable).createdFromResId)

        // a long press turns on edit mode: only the user's own entry can be deleted
        row(list, 0).performLongClick()
        waitUntil("edit mode") { row(list, 4).findViewById<View>(R.id.delete).visibility == View.VISIBLE }
        // Row 0 is a seeded entry, so its delete button stays hidden.
        assertEquals(View.GONE, row(list, 0).findViewById<View>(R.id.delete).visibility)
        row(list, 4).findViewById<View>(R.id.delete).performClick()
        waitUntil("the favourite deleted") { list.adapter?.itemCount == 4 }
    }

    @Test
    fun aThirteenthFavouriteIsRefused() {
        val browser = openBrowser().get()
        // Eight entries written straight into the database plus the four seeded make twelve, the
        // count at which the next add is refused.
        runBlocking {
            GulfRecordRoomDatabase.getInstance(browser).gulfCollectionDao()
                .insertAll((1..8).map { GulfCollectionDaoData("Page $it", "https://page$it.example/") })
        }
        waitUntil("twelve favourites") { favourites(browser).adapter?.itemCount == 12 }
        AddToCollectionDialog.show(browser, "One more", "https://more.example/")
        val add = Robolectric.buildActivity(AddToCollectionDialog::class.java, shadowOf(browser).nextStartedActivity).setup().get()
        add.findViewById<View>(R.id.tv_add).performClick()
        // A refused add keeps the dialog open and shows the failure toast.
        assertFalse(add.isFinishing)
        assertEquals(add.getString(R.string.add_to_collect_fail), ShadowToast.getTextOfLatestToast())
    }
}
