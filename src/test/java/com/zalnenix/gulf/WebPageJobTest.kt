package com.zalnenix.gulf

import android.os.Looper
import android.view.View
import android.webkit.SslErrorHandler
import android.widget.ImageView
import com.google.android.material.progressindicator.LinearProgressIndicator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The web page with its title bar (progress, refresh / cancel, SSL mark), the bottom bar and
 * the back key. Robolectric's WebView loads nothing, so the test reports the page's events the way
 * the engine would.
 */
@RunWith(RobolectricTestRunner::class)
class WebPageJobTest : BrowserTestSupport() {

    private fun imageOf(view: ImageView) = shadowOf(view.drawable).createdFromResId

    @Test
    fun titleBarFollowsTheLoadAndBackLeadsHome() {
        val controller = openBrowser()
        val browser = controller.get()
        openFavourite(browser, 2, "https://www.google.com/")
        val web = webView(browser)
        // Gives the shadow's back-forward list an entry so going back from the next page has
        // somewhere to go.
        shadowOf(web).pushEntryToHistory("https://www.google.com/") // the engine's history of shown pages
        val refresh = browser.findViewById<ImageView>(R.id.iv_refresh)
        val progress = browser.findViewById<LinearProgressIndicator>(R.id.progress_gulf)
        val ssl = browser.findViewById<ImageView>(R.id.gulf_web_ssl_tag)

        // A page start turns refresh into cancel and shows the loading mark.
        shadowOf(web).webViewClient.onPageStarted(web, web.url, null)
        waitUntil("the cancel button while loading") { imageOf(refresh) == R.drawable.gulf_cancel_loading }
        assertEquals(R.drawable.gulf_icon_web_loading, imageOf(ssl))
        // A progress of 5 is shown as 20, while 60 is shown as reported.
        shadowOf(web).webChromeClient.onProgressChanged(web, 5)
        assertEquals(20, progress.progress)
        shadowOf(web).webChromeClient.onProgressChanged(web, 60)
        assertEquals(60, progress.progress)

        // a title means the page is there: the button reloads it now
        shadowOf(web).webChromeClient.onReceivedTitle(web, "Google")
        waitUntil("the safe mark") { imageOf(ssl) == R.drawable.gulf_icon_web_safe }
        assertEquals(R.drawable.gulf_refresh, imageOf(refresh))
        // the engine has moved on to another page: the button reloads that one
        web.loadDataWithBaseURL(null, "", "text/html", "utf-8", "https://www.google.com/next")
        refresh.performClick()
        assertEquals("https://www.google.com/next", shadowOf(web).lastLoadedUrl)
        shadowOf(web).pushEntryToHistory("https://www.google.com/next")

        var cancelled = false
        // On an SSL error the page cancels the load rather than proceeding and marks it unsafe; a
        // null SslError is enough here.
        shadowOf(web).webViewClient.onReceivedSslError(web, object : SslErrorHandler() {
            override fun cancel() { cancelled = true }
        }, null)
        assertTrue(cancelled)
        assertEquals(R.drawable.gulf_icon_webview_unsafe, imageOf(ssl))

        // back from the second page shows the first one
        val home = browser.supportFragmentManager.findFragmentByTag("home")!!
        val page = browser.supportFragmentManager.findFragmentByTag("browser")!!
        browser.findViewById<View>(R.id.iv_bottom_back).performClick()
        // The back handling is posted, so the looper is idled before checking the URL.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("https://www.google.com/", web.url)
        assertFalse(page.isHidden)
        assertTrue(home.isHidden)

        // back on the first page of the history goes home
        shadowOf(web).setCanGoBack(false)
        browser.findViewById<View>(R.id.iv_bottom_back).performClick()
        waitUntil("home after back") { !home.isHidden && page.isHidden }

        // the bottom bar's home and the back key leave a page too
        openFavourite(browser, 3, "https://www.facebook.com/")
        assertFalse(page.isHidden)
        browser.findViewById<View>(R.id.rl_bottom_home).performClick()
        waitUntil("home after the home button") { page.isHidden }
        openFavourite(browser, 1, "https://www.amazon.com/")
        // The back key on a page goes home without finishing the browser.
        browser.onBackPressed()
        waitUntil("home after the back key") { page.isHidden }
        assertFalse(browser.isFinishing)
    }
}
