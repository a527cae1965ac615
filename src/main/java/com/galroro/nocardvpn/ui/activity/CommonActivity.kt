/*
 * Adds a shared loading overlay and a geo-restriction notice on top of BaseActivity, and
 * subclasses call onLoading and cancelLoading to show and hide the overlay.
 */
package com.galroro.nocardvpn.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.galroro.nocardvpn.R
import com.galroro.nocardvpn.core.manager.FetchResponseManager
import com.galroro.nocardvpn.ui.helper.TipDialogHelper

/**
 * Common functions for Activities.
 */
open class CommonActivity : BaseActivity() {

    /**
     * Toggles the overlay's parent container, not the overlay view itself. Because it is lazy, a
     * null found before the content view holds the overlay stays cached, so first access must come
     * after setContentView.
     */
    private val blockingView by lazy {
        val decorView = window.decorView as ViewGroup?
        decorView?.findViewById<View?>(R.id.blockingOverlay)?.parent as ViewGroup?
    }

    open override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        FetchResponseManager.isGeoRestricted.observe(this) { isRestricted ->
            if (!isRestricted) {
                return@observe
            }

            TipDialogHelper.showLegalNoticesDialog(this)
        }
    }

    open fun onLoading() {
        cancelLoading()
        blockingView?.visibility = View.VISIBLE
    }

    open fun cancelLoading() {
        // return directly during Activity destroy
        if (isDestroyed) {
            return
        }
        blockingView?.visibility = View.GONE
    }
}
