/*
 * A translucent yes/no dialog that shows a given title. Sure calls the optional confirm listener
 * and then closes the dialog; Cancel only closes it.
 */
package com.zalnenix.gulf.ui.view.dailog

import android.app.Dialog
import android.content.Context
import android.os.Bundle

import com.zalnenix.gulf.R
import com.zalnenix.gulf.databinding.DialogConfirmBinding

class ConfirmDialog constructor(context: Context, private val title: String) : Dialog(context, R.style.TranslucentDialog) {
    private lateinit var binding: DialogConfirmBinding
    private var confirmListener:IConfirmListener? = null

    /**
     * Set this before the user taps; without a listener, Sure only dismisses.
     */
    fun setConfirmListener(listener: IConfirmListener){
        this.confirmListener = listener
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DialogConfirmBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
    }

    private fun initView() {
        binding.tvTitle.text = title
        binding.tvCancel.setOnClickListener {
            dismiss()
        }
        binding.tvSure.setOnClickListener {
            // The listener runs before dismiss, while the dialog is still showing.
            confirmListener?.onConfirm()
            dismiss()
        }
    }

    interface IConfirmListener{
        fun onConfirm()
    }
}
