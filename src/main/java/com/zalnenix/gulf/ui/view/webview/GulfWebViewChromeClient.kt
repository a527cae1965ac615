/*
 * Forwards WebView chrome callbacks to a GulfWebViewUIInterface: load progress, the page title
 * with its URL, and the favicon with its URL. The history and touch-icon overrides only delegate
 * to the superclass.
 */
package com.zalnenix.gulf.ui.view.webview

import android.graphics.Bitmap
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.zalnenix.gulf.ui.view.webview.api.GulfWebViewUIInterface

class GulfWebViewChromeClient(private var mGulfWebViewUIInterface: GulfWebViewUIInterface) :
    WebChromeClient() {

    private val TAG = "GulfWebViewChromeClient"

    override fun getVisitedHistory(callback: ValueCallback<Array<out String>>?) {
        super.getVisitedHistory(callback)
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // newProgress runs from 0 to 100, so the interface gets 100 once the page has fully
        // loaded.
        mGulfWebViewUIInterface.loading(newProgress)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        // Null URL or title are replaced with empty strings, so loadSuccess always receives
        // non-null values. A page whose title changes reports again.
        mGulfWebViewUIInterface.loadSuccess(view?.url ?:"",title ?:"")
    }

    override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
        super.onReceivedIcon(view, icon)
        // Unlike loadSuccess, the URL is passed through as-is and may be null.
        mGulfWebViewUIInterface.cacheIcon(view?.url,icon)

    }

    override fun onReceivedTouchIconUrl(view: WebView?, url: String?, precomposed: Boolean) {
        super.onReceivedTouchIconUrl(view, url, precomposed)
    }


}
