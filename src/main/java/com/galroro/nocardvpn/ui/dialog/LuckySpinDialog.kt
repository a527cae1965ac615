/*
 * Hosts a spinning-wheel view in a non-cancelable dialog that starts spinning when created and is
 * told to stop about half a second later. Callers observe isRunningAsLiveData to learn when the
 * spin finishes and then read addTimeResult. Both getters go through binding, so they throw if
 * used before onCreate.
 */
package com.galroro.nocardvpn.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.PixelFormat
import android.os.Bundle
import androidx.lifecycle.LiveData
import com.galroro.nocardvpn.R
import com.galroro.nocardvpn.databinding.LayoutDialogLuckySpinBinding

class LuckySpinDialog(context: Context) : Dialog(context, R.style.TranslucentDialog) {

    private lateinit var binding: LayoutDialogLuckySpinBinding

    val isRunningAsLiveData: LiveData<Boolean>
        get() = binding.luckySpinPan.isRunningAsLiveData
    val addTimeResult: Int
        get() = binding.luckySpinPan.getAddTimeResult()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutDialogLuckySpinBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initLuckySpin()
        startLuckySpin()
        setCancelable(false)
    }

    private fun initLuckySpin() {
        binding.luckySpinPan.run {
            // Draws the surface above the window and makes it translucent, so unpainted areas show
            // the dialog behind.
            setZOrderOnTop(true)
            holder.setFormat(PixelFormat.TRANSLUCENT)
        }
    }

    private fun startLuckySpin() {
        binding.luckySpinPan.luckyStart()
        // luckyEnd is called from this new thread after the 500 ms sleep, not from the main
        // thread.
        Thread {
            Thread.sleep(500)
            binding.luckySpinPan.luckyEnd()
        }.start()
    }
}
