/*
 * Shows a centered legal notice that neither the back key nor taps outside can dismiss, so closing
 * it is left to the confirm listener. The title, message and button text are read once in onCreate
 * and must be set before the first show; a null value keeps the layout's text.
 */
package com.galroro.nocardvpn.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import com.galroro.nocardvpn.R
import com.galroro.nocardvpn.databinding.LayoutDialogLegalNoticesBinding

class LegalNoticesDialog(context: Context) : Dialog(context, R.style.TranslucentDialog) {

    private lateinit var binding: LayoutDialogLegalNoticesBinding

    /**
     * Must be assigned before the button is tapped, because reading an unset lateinit throws.
     */
    lateinit var onConfirmListener: OnConfirmListener

    var title: String? = null
    var message: String? = null
    var confirmButtonText: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Together these keep back presses and outside taps from closing the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        binding = LayoutDialogLegalNoticesBinding.inflate(layoutInflater)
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
        }
    }

    private fun initView() {
        title?.let { binding.tvTitle.text = it }
        message?.let { binding.tvMessage.text = it }
        confirmButtonText?.let { binding.btnConfirm.text = it }
    }

    private fun initEvent() {
        binding.btnConfirm.setOnClickListener {
            onConfirmListener.onConfirmBtnClick()
        }
    }

    interface OnConfirmListener {
        fun onConfirmBtnClick()
    }

}
