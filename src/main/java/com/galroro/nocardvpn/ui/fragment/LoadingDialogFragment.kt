/*
 * Shows a full-screen loading dialog for a fixed duration, filling a progress bar, and tells a
 * listener when the time is up. When the view is created, it starts a CountDownTimer that ticks
 * every 20 ms. Depending on which icon is visible, it either plays an animated asset through
 * Fresco or rotates a static icon over the same duration. The timer is cancelled on destroy, and a
 * listener set after the timer ends is never called.
 */
package com.galroro.nocardvpn.ui.fragment

import android.animation.ObjectAnimator
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnticipateInterpolator
import androidx.fragment.app.DialogFragment
import com.facebook.drawee.backends.pipeline.Fresco
import com.galroro.nocardvpn.databinding.LoadingDialogBinding

/**
 * When the system recreates the fragment it uses the no-argument constructor, so the duration
 * falls back to 2000 ms.
 */
class LoadingDialogFragment(private var durationMills: Long = 2000) : DialogFragment() {
    interface ICountDownFinishListener {
        fun onFinish()
    }

    private var mLoadingCountDownTimer: CountDownTimer? = null
    var countDownFinishListener: ICountDownFinishListener? = null
    private lateinit var bindings: LoadingDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_FRAME,
            android.R.style.Theme_Holo_Light
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bindings = LoadingDialogBinding.inflate(inflater, container, false)
        return bindings.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cancels any earlier timer so a recreated view does not leave two timers writing to the
        // bar.
        mLoadingCountDownTimer?.cancel()
        mLoadingCountDownTimer = object : CountDownTimer(durationMills, 20) {
            override fun onTick(millisUntilFinished: Long) {
                // The elapsed share as a percent: with 2000 ms total and 1500 ms left, 500 * 100 /
                // 2000 = 25. Multiplying first keeps integer precision.
                bindings.progressBar.progress =
                    ((durationMills - millisUntilFinished) * 100 / durationMills).toInt()
            }

            override fun onFinish() {
                countDownFinishListener?.onFinish()
            }
        }.start()
        if (bindings.icon.visibility == View.VISIBLE) {
            val uri = Uri.parse("asset://com.galroro.nocardvpn/loading.webp")
            val controller = Fresco.newDraweeControllerBuilder().setUri(uri)
                .setAutoPlayAnimations(true).build()
            bindings.icon.controller = controller
        }
        if (bindings.iconStatic.visibility == View.VISIBLE) {
            // Rotates once from 0 to 200 degrees, and the anticipate interpolator swings it
            // slightly back before it moves forward.
            ObjectAnimator.ofFloat(bindings.iconStatic, "rotation", 0f, 200f).apply {
                duration = durationMills
                repeatCount = 0
                interpolator = AnticipateInterpolator()
                start()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so the listener is not called after the dialog is destroyed.
        mLoadingCountDownTimer?.cancel()
    }
}
