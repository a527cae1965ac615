/*
 * Shows a non-cancelable dialog with confirm and later buttons, and passes each tap, together with
 * the dialog, to an optional listener. Neither button closes the dialog here, so the listener must
 * dismiss it; with no listener set, taps do nothing and the back key cannot close it.
 */
package com.galroro.nocardvpn.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.galroro.nocardvpn.R
import com.galroro.nocardvpn.databinding.LayoutDialogAddMoreTimeBinding

class MoreDialog(context: Context) : Dialog(context, R.style.TranslucentDialog) {

    private lateinit var binding: LayoutDialogAddMoreTimeBinding

    interface OnButtonClickListener {
        fun onClickConfirm(dialog: Dialog)
        fun onClickLater(dialog: Dialog)
    }

    private var onButtonClickListener: OnButtonClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutDialogAddMoreTimeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        setCancelable(false)
    }

    private fun initView() {

        binding.btnConfirm.setOnClickListener {
            onButtonClickListener?.onClickConfirm(this)
        }

        binding.btnLater.setOnClickListener {
            onButtonClickListener?.onClickLater(this)
        }

    }

    /**
     * Can be called before or after show, since each click reads the field when tapped; passing
     * null makes both buttons do nothing.
     */
    fun setOnButtonClickListener(onButtonClickListener: OnButtonClickListener?) {
        this.onButtonClickListener = onButtonClickListener
    }

}
