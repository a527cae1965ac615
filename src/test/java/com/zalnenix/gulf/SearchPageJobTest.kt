/*
 * Checks, through Robolectric, the page that the home search box and the title bar's address open.
 * The search helper builds that activity from the intent the browser just started, types text and
 * presses Go. It then waits until the browser's own web view has loaded the expected URL. The
 * second test counts how many URLs reach the shared view model when Enter is pressed once.
 */
package com.zalnenix.gulf

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.zalnenix.gulf.ui.page.GulfSearchWebActivity
import com.zalnenix.gulf.ui.vm.ShareViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The search / URL page turns a word into the chosen engine's search and an address into a URL. */
@RunWith(RobolectricTestRunner::class)
class SearchPageJobTest : BrowserTestSupport() {

    private fun search(browser: android.app.Activity, typed: String, expected: String) {
        // The browser started this activity without building it, so the test builds it from the
        // intent that was queued.
        val search = Robolectric.buildActivity(GulfSearchWebActivity::class.java, shadowOf(browser).nextStartedActivity).setup().get()
        val input = search.findViewById<EditText>(R.id.ed_gulf_url)
        input.setText(typed)
        // The clear button must appear as soon as the field holds text.
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.iv_clear_ed_text).visibility)
        input.onEditorAction(EditorInfo.IME_ACTION_GO)
        // Go must close the search page; the URL is then loaded by the browser's web view.
        assertTrue(search.isFinishing)
        waitUntil("the web view loading $expected") { shadowOf(webView(browser)).lastLoadedUrl == expected }
    }

    @Test
    fun aWordSearchesWithTheChosenEngineAndAnAddressOpensAsAUrl() {
        val browser = openBrowser().get()
        browser.findViewById<View>(R.id.tv_search_content).performClick()
        // A word goes to the default engine as a query, with the space turned into a plus sign.
        search(browser, "robolectric tests", "https://www.google.com/search?client=gulf&ie=UTF-8&oe=UTF-8&q=robolectric+tests")

        // the title bar's address opens the same page for a new entry
        browser.findViewById<View>(R.id.tv_gulf_url).performClick()
        search(browser, "example.com", "http://example.com/")

        // an engine chosen from the home page's engine icon searches from then on
        browser.findViewById<View>(R.id.rl_bottom_home).performClick()
        browser.findViewById<View>(R.id.iv_search_engine).performClick()
        // Choosing row 1 of the engine dialog changes which engine later searches use.
        row(ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.list), 1).performClick()
        browser.findViewById<View>(R.id.tv_search_content).performClick()
        search(browser, "robolectric", "https://www.baidu.com/s?wd=robolectric")
    }

    @Test
    fun oneEnterKeyPressSearchesOnce() {
        val browser = openBrowser().get()
        browser.findViewById<View>(R.id.tv_search_content).performClick()
        val search = Robolectric.buildActivity(GulfSearchWebActivity::class.java, shadowOf(browser).nextStartedActivity).setup().get()
        val input = search.findViewById<EditText>(R.id.ed_gulf_url)
        input.setText("example.com")
        val searches = mutableListOf<String>()
        // observeForever hands over the current value at once if there is one, so the clear on the
        // next line drops it and only the key presses are counted.
        ViewModelProvider(browser.application as ViewModelStoreOwner)[ShareViewModel::class.java].currentUrl.observeForever { searches += it }
        searches.clear()
        // Enter's down and up are sent as separate events, idling the looper after each. A handler
        // that acted on both would record the URL twice, and the assertion below expects exactly
        // one.
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
            input.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_ENTER))
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf("http://example.com/"), searches)
        assertTrue(search.isFinishing)
    }
}
