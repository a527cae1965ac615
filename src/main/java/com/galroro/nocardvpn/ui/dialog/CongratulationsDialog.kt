/*
 * Shows a non-cancelable, centered dialog with a title, a message and a claim button, and adds a
 * second button only when the activity's ad presenter reports "r1" loaded for 3. The title and
 * message are read once in onCreate, so they must be set before the dialog is first shown. Button
 * taps go to mClickListener with the dialog itself, and no handler here dismisses it, so the
 * listener has to close it.
 */
package com.galroro.nocardvpn.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.galroro.nocardvpn.MainActivity
import com.galroro.nocardvpn.R
import com.galroro.nocardvpn.databinding.LayoutDialogCongratulationsBinding
import com.galroro.nocardvpn.newads.helper.NewAdPresenterWrapper

class CongratulationsDialog(private val mainActivity: MainActivity) :
    Dialog(mainActivity, R.style.TranslucentDialog) {
    /**
     * Taken from the activity in onCreate and stays null before then.
     */
    private var adPresenter: NewAdPresenterWrapper? = null
    private lateinit var binding: LayoutDialogCongratulationsBinding
    var title: String? = null
    var message: String? = null
    private fun setCenterLayout() {
        val window = this.window ?: return
        window.setGravity(Gravity.CENTER)
        window.attributes.apply {
            // Moves the window 100 pixels up from its centered position.
            y -= 100
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adPresenter = mainActivity.vadPresenterWrapper
        binding = LayoutDialogCongratulationsBinding.inflate(
            layoutInflater
        )
        setCenterLayout()
        setContentView(binding.root)
        initView()
        initObserver()
        setCancelable(false)
    }

    /**
     * Read at tap time, so it can be set after show; when it is null, both buttons do nothing.
     */
    var mClickListener: IClickListener? = null

    private fun initView() {
        title?.let { binding.tvTitle.text = it }
        message?.let { binding.tvMessage.text = it }
    }

    private fun initObserver() {
        // Comparing with true treats a null presenter as not loaded, which gives the single-button
        // layout.
        if (true == adPresenter?.isLoaded("r1", 3)) {
            binding.btn1.setText(R.string.vs_common_button_claim)
            binding.btn1.setOnClickListener {
                mClickListener?.onOkClick(this)
            }
            // The second button is shown only in this branch; the else branch hides it, so its
            // click handler never fires there.
            binding.btn2.visibility = View.VISIBLE
            binding.btn2.setText(R.string.vs_common_button_double_rewards)
            binding.btn2.setOnClickListener {
                mClickListener?.onIntentClick(this)
            }
        } else {
            binding.btn1.setText(R.string.vs_common_button_claim)
            binding.btn1.setOnClickListener {
                mClickListener?.onOkClick(this)
            }
            binding.btn2.visibility = View.GONE
        }
    }
}
