/*
 * Builds a centered, fixed-width tip dialog with confirm and negative buttons and, when a native
 * ad view is supplied, places that view in a container. Every text field and the ad view are read
 * once in onCreate, so they must be assigned before the first show; a null text leaves the
 * layout's default. Both listeners are lateinit and must be set before a button is tapped, or the
 * click throws.
 */
package com.galroro.nocardvpn.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.galroro.nocardvpn.R
import com.galroro.nocardvpn.databinding.LayoutDialogDisconnectedTipBinding

class DisconnectedTipDialog(context: Context) : Dialog(context, R.style.TranslucentDialog) {

    private lateinit var binding: LayoutDialogDisconnectedTipBinding
    /**
     * Must have no parent when the dialog is created, since addView rejects a view that is already
     * attached elsewhere.
     */
    var nativeAdView: ViewGroup? = null

    lateinit var onConfirmListener: OnConfirmListener
    lateinit var onNegateListener: OnNegateListener

    var title: String? = null
    var message: String? = null
    var confirmButtonText: String? = null
    var negativeButtonText: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutDialogDisconnectedTipBinding.inflate(layoutInflater)
        setCenterLayout()
        setContentView(binding.root)
        initView()
        initEvent()
    }

    private fun setCenterLayout() {
        val window = this.window ?: return
        window.setGravity(Gravity.CENTER)
        window.attributes.apply {
            y -= 100
            // The width comes from the disconnect_dialog_width dimension, converted to pixels.
            width = context.resources.getDimensionPixelOffset(R.dimen.disconnect_dialog_width)
        }
    }

    private fun initView() {
        title?.let { binding.tvTitle.text = it }
        message?.let { binding.tvMessage.text = it }
        confirmButtonText?.let { binding.btnConfirm.text = it }
        negativeButtonText?.let { binding.btnNegative.text = it }
        // With no ad view, the content gets the congratulations background instead and the ad
        // container stays empty.
        if (nativeAdView == null){
            binding.disconnectContent.background = ContextCompat.getDrawable(context, R.drawable.bg_dialog_congratulations)
            return
        }
        // Clears the container first so it holds only this one ad view.
        binding.nativeAdContainer.removeAllViews()
        binding.nativeAdContainer.addView(nativeAdView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT))
    }

    private fun initEvent() {
        binding.btnConfirm.setOnClickListener {
            onConfirmListener.onConfirmBtnClick()
        }
        binding.btnNegative.setOnClickListener {
            onNegateListener.onNegateBtnClick()
        }
    }

    interface OnConfirmListener {
        fun onConfirmBtnClick()
    }

    interface OnNegateListener {
        fun onNegateBtnClick()
    }

}
