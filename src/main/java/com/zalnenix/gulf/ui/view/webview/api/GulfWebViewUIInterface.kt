/*
 * Declares the callbacks that report page progress, load start and success, site icons and SSL
 * errors to the UI.
 */
package com.zalnenix.gulf.ui.view.webview.api

import android.graphics.Bitmap

/**
 * @project Gulf
 * @description Web配下の関数を集約する
 */
interface GulfWebViewUIInterface {

    fun loading(progress: Int)

    fun loadSuccess(currentUrl: String, title: String)

    fun loadStart()

    fun cacheIcon(url: String?, bitmap: Bitmap?)

    fun sslError(error: Boolean)
}
