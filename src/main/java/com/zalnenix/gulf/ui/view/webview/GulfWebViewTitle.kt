/*
 * Runs the browser's title bar: a URL label, a loading progress bar, a security icon and a
 * refresh/cancel button, all from one inflated action-bar layout. A caller calls
 * switchToLoadingModel when a page starts, progress while it loads and loadFinish when it ends.
 * The isLoadingModel flag these set decides whether the button cancels or reloads through the
 * injected manager. Delayed updates run on the shared Timer, hop to the main thread through
 * coroutines and check the flag first, so an update queued for the previous state is skipped.
 */
package com.zalnenix.gulf.ui.view.webview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.zalnenix.gulf.R
import com.zalnenix.gulf.ui.page.GulfSearchWebActivity
import com.zalnenix.gulf.ui.view.webview.api.GulfWebViewManager
import dagger.hilt.android.AndroidEntryPoint
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@AndroidEntryPoint
class GulfWebViewTitle @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : Hilt_GulfWebViewTitle(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Starts true, so a tap on the button before the first load finishes cancels instead of
     * refreshing.
     */
    private var isLoadingModel = true
    @Inject
    lateinit var manager: GulfWebViewManager

    private var inflate: View =
        LayoutInflater.from(context).inflate(R.layout.gulf_webview_action_bar, null)
    /**
     * Floor for the progress bar, so a fresh load never shows an empty bar.
     */
    internal val MIN_LOADING_PROGRESS = 20

    private val ivRefresh: ImageView
    internal val progressGulf: LinearProgressIndicator
    private val tvGulfUrl: TextView
    private val cardLoadingView: LinearLayout
    internal val gulfWebSslTag: ImageView
    /**
     * One timer thread for the view's delayed updates, rather than a new thread on every load.
     */
    private val timer = Timer()

    init {
        addView(inflate)

        ivRefresh = inflate.findViewById(R.id.iv_refresh)
        // The same button acts as cancel while loading and as reload afterwards.
        ivRefresh.setOnClickListener {
            if (isLoadingModel) {
                manager.cancelLoadWebView()
            } else {
                manager.refreshWebView()
            }
        }

        cardLoadingView = inflate.findViewById(R.id.card_loading_view)
        progressGulf = inflate.findViewById(R.id.progress_gulf)
        progressGulf.max = 100

        tvGulfUrl = inflate.findViewById(R.id.tv_gulf_url)
        tvGulfUrl.setOnClickListener {
            switchToEditModel()
        }
        gulfWebSslTag = inflate.findViewById(R.id.gulf_web_ssl_tag)
    }

    private fun switchToEditModel() {
        GulfSearchWebActivity.startToSearch(inflate.context)
    }

    fun switchToLoadingModel() {
        isLoadingModel = true
        gulfWebSslTag.setImageResource(R.drawable.gulf_icon_web_loading)
        cardLoadingView.visibility = VISIBLE
        cardLoadingView.setBackgroundResource(R.drawable.gulf_web_view_title_back)
        progressGulf.visibility = VISIBLE

        // The flag check lets a later loadFinish suppress this update if the page finished within
        // the delay.
        val task = object : TimerTask() {
            override fun run() {
                if (!isLoadingModel) {
                    return
                }

                GlobalScope.launch(Dispatchers.Main) {
                    ivRefresh.setImageResource(R.drawable.gulf_cancel_loading)
                    progressGulf.setProgressCompat(MIN_LOADING_PROGRESS, false)
                }
            }
        }
        // The task is both scheduled after 100 ms and run at once on the calling thread, so the
        // cancel icon and the 20% floor appear immediately and are applied again unless loading
        // has ended.
        timer.schedule(task, 100)
        task.run()
        ivRefresh.visibility = VISIBLE
    }

    fun loadFinish() {
        isLoadingModel = false
        progressGulf.setProgressCompat(100, true)
        cardLoadingView.setBackgroundResource(R.drawable.gulf_web_view_title_back_load_finish)
        ivRefresh.setImageResource(R.drawable.gulf_refresh)

        // The flag check drops the hide if a new load started within 200 ms, keeping the progress
        // bar visible.
        val task = object : TimerTask() {
            override fun run() {
                if (isLoadingModel) {
                    return
                }

                GlobalScope.launch(Dispatchers.Main) {
                    progressGulf.visibility = INVISIBLE
                    gulfWebSslTag.setImageResource(R.drawable.gulf_icon_web_safe)
                }
            }
        }
        timer.schedule(task, 200)
        task.run()
    }

    /**
     * Clamps only from below: 5 becomes 20, 60 stays 60; anything above 100 is left to the max set
     * in init.
     */
    fun progress(progress: Int) {
        var newVal = progress
        if (newVal < MIN_LOADING_PROGRESS) {
            newVal = MIN_LOADING_PROGRESS
        }
        progressGulf.setProgressCompat(newVal, true)
    }

    fun webUrlTitle(url: String) {
        tvGulfUrl.text = url
    }

    fun sslError() {
        gulfWebSslTag.setImageResource(R.drawable.gulf_icon_webview_unsafe)
    }
}
