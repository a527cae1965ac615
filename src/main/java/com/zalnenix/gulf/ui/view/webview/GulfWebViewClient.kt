/*
 * Reports page events to a GulfWebViewUIInterface. A page start triggers loadStart, and any SSL
 * error cancels the load and triggers sslError(true). URL overriding, load errors, finished pages
 * and request interception all return or behave as the default WebViewClient does.
 */
package com.zalnenix.gulf.ui.view.webview

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import com.zalnenix.gulf.ui.view.webview.api.GulfWebViewUIInterface
import java.io.ByteArrayInputStream

class GulfWebViewClient(
    private var mGulfWebViewUIInterface: GulfWebViewUIInterface
) : WebViewClient() {

    private val emptyResponseByteArray = ByteArray(0)


    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        // The default returns false, so the WebView loads every URL itself instead of handing it
        // to the app.
        return super.shouldOverrideUrlLoading(view, request)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        if (mGulfWebViewUIInterface != null) {
            mGulfWebViewUIInterface.loadStart()
        }

    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        super.onReceivedSslError(view, handler, error)
        // Cancelling the handler stops the page from loading past the certificate problem,
        // whatever the error type.
        handler?.cancel()
        mGulfWebViewUIInterface.sslError(true)
    }

    /**
     * The WebResourceRequest overload only exists from API 21.
     */
    @RequiresApi(21)
    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest
    ): WebResourceResponse? {

        ByteArrayInputStream(emptyResponseByteArray)

        // The superclass returns null, which lets the WebView fetch the resource normally.
        return super.shouldInterceptRequest(view, request)
    }

}
