package com.zalnenix.gulf

import android.app.Activity
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.zalnenix.gulf.database.GulfRecordRoomDatabase
import com.zalnenix.gulf.ui.page.GulfBrowserActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Shared steps of the browser's job tests: the browser is opened as the VPN app opens it
 * (GulfBrowserActivity.launch), and Room, WorkManager and the coroutines work on their own
 * threads while the test runs the main looper.
 */
abstract class BrowserTestSupport {

    /** Room's database is a process-wide singleton: each test starts from a new, empty one. */
    @After
    fun forgetDatabase() {
        // The singleton field is private, hence reflection. Without this reset a test would read
        // the previous test's rows.
        val field = GulfRecordRoomDatabase::class.java.getDeclaredField("instance")
        field.isAccessible = true
        (field.get(null) as GulfRecordRoomDatabase?)?.close()
        // With the field null, getInstance builds a new, empty database in the next test.
        field.set(null, null)
    }

    fun waitUntil(what: String, condition: () -> Boolean) {
        // 15-second limit. Each round runs the main looper, checks, then sleeps 20 ms so work on
        // other threads can progress.
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        // One last check lets a condition met at the deadline pass, and the message names what was
        // awaited.
        assertTrue("timed out waiting for $what", condition())
    }

    /** Opens the browser from a host screen and waits for the four seeded favourites. */
    fun openBrowser(): ActivityController<GulfBrowserActivity> {
        // A plain Activity hosts the launch call. The intent it starts opens the browser with
        // whatever launch put in it.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        GulfBrowserActivity.launch(host)
        val browser = Robolectric.buildActivity(GulfBrowserActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        // Four is the seeded count. The rows arrive from Room on another thread.
        waitUntil("the seeded favourites") { favourites(browser.get()).adapter?.itemCount == 4 }
        return browser
    }

    fun favourites(activity: Activity): RecyclerView = activity.findViewById(R.id.favList)

    /** The row view of a list item, after the list has laid it out. */
    fun row(list: RecyclerView, position: Int): View {
        // A row has a holder only once the list has laid it out, so this polls for it.
        waitUntil("row $position") { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun webView(activity: Activity): WebView = activity.findViewById(R.id.webview)

    /** Taps a favourite of the home page and waits until the web view is asked to load its URL. */
    fun openFavourite(activity: Activity, position: Int, url: String) {
        row(favourites(activity), position).performClick()
        waitUntil("the web view loading $url") {
            // The web view may not exist until the page fragment is added, hence the nullable
            // lookup.
            activity.findViewById<WebView?>(R.id.webview)?.let { shadowOf(it).lastLoadedUrl } == url
        }
    }
}
