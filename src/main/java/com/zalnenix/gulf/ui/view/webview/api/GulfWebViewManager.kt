/*
 * Wraps a WebView, configures its view flags and settings, and keeps the back and forward controls
 * and a title view in step with navigation. The web and chrome clients are created with this
 * manager and attached in bindWebView, and page events come back through the
 * GulfWebViewUIInterface overrides. On a successful load the URL and title are recorded, and site
 * icons are saved to files. Most fields are lateinit, so the bind calls,
 * addNotifyPageStateListener, and the assignments of gulfRepository and gulfFileProcessor must all
 * happen before navigation or callbacks use those fields.
 */
package com.zalnenix.gulf.ui.view.webview.api

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import com.zalnenix.gulf.data.bean.PageInfo
import com.zalnenix.gulf.repository.GulfRecordRepository
import com.zalnenix.gulf.storage.GulfFileProcessor
import com.zalnenix.gulf.ui.view.webview.Capabilities
import com.zalnenix.gulf.ui.view.webview.GulfWebViewChromeClient
import com.zalnenix.gulf.ui.view.webview.GulfWebViewClient
import com.zalnenix.gulf.ui.view.webview.GulfWebViewTitle
import com.zalnenix.gulf.ui.view.webview.isSupported
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * @project Gulf
 * @description Gulf API
 */
class GulfWebViewManager : GulfWebViewUIInterface {
    /**
     * Must be assigned before cacheIcon receives a non-null URL and bitmap, because it is used
     * there from a GlobalScope coroutine.
     */
    lateinit var gulfFileProcessor: GulfFileProcessor

    /**
     * Must be assigned before the first loadSuccess, which inserts each loaded page from a
     * GlobalScope coroutine.
     */
    lateinit var gulfRepository: GulfRecordRepository

    private var mWebView: WebView? = null

    private lateinit var mBackView: View
    private lateinit var mForwardView: View
    private lateinit var mWebTitleView: GulfWebViewTitle

    /**
     * Both clients get this manager at construction, before any WebView exists; bindWebView
     * attaches them.
     */
    private val mWebChromeClient = GulfWebViewChromeClient(this)
    private val mWebViewClient = GulfWebViewClient(this)

    /**
     * These are set only by addNotifyPageStateListener, and back() calls mFirstPageNotify, so that
     * listener call must come first.
     */
    private lateinit var mLastPageNotify: () -> Unit
    private lateinit var mFirstPageNotify: () -> Unit

    /**
     * These styling callbacks come from bindBackView and bindForwardView; back, forward and
     * loadStart call them, so both binds must precede navigation.
     */
    private lateinit var backViewClickable: (View) -> Unit
    private lateinit var forwardViewClickable: (View) -> Unit
    private lateinit var backViewUnClickable: (View) -> Unit
    private lateinit var forwardViewUnClickable: (View) -> Unit


    @SuppressLint("WebViewApiAvailability")
    fun bindWebView(webView: WebView) {
        mWebView = webView
        mWebView?.apply {
            isFocusableInTouchMode = true
            isFocusable = true

            // Drawing caches are switched off only below API 23.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                isAnimationCacheEnabled = false
                isAlwaysDrawnWithCacheEnabled = false
            }
            setBackgroundColor(Color.WHITE)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES

            }
            isScrollbarFadingEnabled = true
            isSaveEnabled = true

            setNetworkAvailable(true)

            webChromeClient = mWebChromeClient
            webViewClient = mWebViewClient

            // Settings are applied to the same view after both clients are attached.
            initializeSettings(this)
        }

    }

    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled", "ObsoleteSdkInt")
    private fun initializeSettings(view: WebView) {
        view.settings.apply {
            mediaPlaybackRequiresUserGesture = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }

            // When FULL_INCOGNITO is supported, DOM storage, app cache and database are on with
            // default caching; otherwise all three are off and LOAD_NO_CACHE is used.
            if (Capabilities.FULL_INCOGNITO.isSupported()) {
                domStorageEnabled = true
                setAppCacheEnabled(true)
                databaseEnabled = true
                cacheMode = WebSettings.LOAD_DEFAULT
            } else {
                domStorageEnabled = false
                setAppCacheEnabled(false)
                databaseEnabled = false
                cacheMode = WebSettings.LOAD_NO_CACHE
            }
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            allowContentAccess = true
            allowFileAccess = true
            // JavaScript is on, but pages from file: URLs may not read other files or other
            // origins.
            javaScriptEnabled = true
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
        }

    }

    /**
     * The view starts unclickable, and a click on it calls back().
     */
    fun bindBackView(backView: View, viewClickable: (View) -> Unit, viewUnClickable: (View) -> Unit) {
        mBackView = backView
        backViewClickable = viewClickable
        backViewUnClickable = viewUnClickable
        viewUnClickable(mBackView)
        mBackView.setOnClickListener {
            back()
        }
    }

    /**
     * The view starts unclickable, and a click on it calls forward().
     */
    fun bindForwardView(forwardView: View, viewClickable: (View) -> Unit, viewUnClickable: (View) -> Unit) {
        mForwardView = forwardView
        forwardViewClickable = viewClickable
        forwardViewUnClickable = viewUnClickable
        viewUnClickable(mForwardView)
        mForwardView.setOnClickListener {
            forward()
        }
    }


    fun bindWebTitleView(webTitleView: GulfWebViewTitle) {
        mWebTitleView = webTitleView
    }

    fun refreshWebView() {
        mWebView?.apply {
            // The page is reloaded by loading its current URL again; an empty string is passed
            // when there is no URL yet.
            loadUrl(mWebView?.url ?: "")
        }
    }

    /**
     * Goes back when the history allows it; on the first history entry it cancels loading,
     * disables the controls and notifies the first page instead. A null WebView throws here.
     */
    fun back() {
        if (!mWebView?.canGoBack()!!) {
            cancelLoadWebView()
            forwardViewUnClickable(mForwardView)
            mFirstPageNotify()
            backViewUnClickable(mBackView)
        } else {
            mWebView?.goBack()
        }
    }

    fun forward() {
        // Back is enabled before the step, since moving forward leaves an entry behind.
        backViewClickable(mBackView)
        mWebView?.goForward()
        // If no further entry remains, forward is disabled; loadStart checks this again when the
        // next page starts.
        if (!mWebView?.canGoForward()!!) {
            forwardViewUnClickable(mForwardView)
        }
    }

    fun cancelLoadWebView() {
        mWebView?.stopLoading()
    }

    fun loadUrl(url: String?) {
        // The URL loads only if it differs from the current one, so asking for the page already
        // shown does not reload it, but the title is still updated. A null url with a null WebView
        // URL compares equal and loads nothing.
        if (url != mWebView?.url) {
            mWebView?.loadUrl(url ?: "")
        }
        mWebTitleView.webUrlTitle(url ?: "")
    }

    fun currentPage(): PageInfo {
        // Either field may be null when nothing is loaded or no WebView is bound.
        return PageInfo(mWebView?.url, mWebView?.title)
    }

    fun addNotifyPageStateListener(lastPageNotify: () -> Unit, firstPageNotify: () -> Unit) {
        mLastPageNotify = lastPageNotify
        mFirstPageNotify = firstPageNotify
    }

    override fun loading(progress: Int) {
        mWebTitleView.progress(progress)
    }

    override fun loadSuccess(currentUrl: String, title: String) {
        // The insert runs in a GlobalScope coroutine, so loadFinish does not wait for it.
        GlobalScope.launch {
            gulfRepository.insert(currentUrl, title)
        }
        mWebTitleView.loadFinish()
    }

    override fun loadStart() {
        // On each page start, forward is enabled only if the history has a forward entry, back is
        // always enabled, and the title switches to loading mode and shows the WebView's current
        // URL.
        if (!mWebView?.canGoForward()!!) {
            forwardViewUnClickable(mForwardView)
        } else {
            forwardViewClickable(mForwardView)
        }
        backViewClickable(mBackView)
        mWebTitleView.switchToLoadingModel()
        mWebTitleView.webUrlTitle(mWebView?.url ?: "")
    }

    override fun cacheIcon(url: String?, bitmap: Bitmap?) {
        // The icon is saved only when both URL and bitmap are present, and the write runs in a
        // GlobalScope coroutine.
        if (url != null && bitmap != null) {
            GlobalScope.launch {
                gulfFileProcessor.saveBitmapFile(url, bitmap)
            }
        }
    }

    override fun sslError(error: Boolean) {
        // The flag is ignored, so the title view shows the SSL error whatever its value.
        mWebTitleView.sslError()
    }
}
