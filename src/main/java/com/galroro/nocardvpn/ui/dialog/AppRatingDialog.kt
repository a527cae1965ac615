/*
 * Shows a star rating dialog, logs close and star taps, and routes the user by score. A tap stores
 * the chosen score, then after a short main-thread delay sends 1 to 3 stars to feedback and 4 or 5
 * stars to the Play Store detail page, then cancels the dialog. The report label comes from a
 * stored variant value that is read once. show() records that the dialog has been displayed at
 * least once.
 */
package com.galroro.nocardvpn.ui.dialog

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import com.facebook.drawee.backends.pipeline.Fresco
import com.galroro.nocardvpn.R
import com.galroro.nocardvpn.core.manager.KVManager
import com.galroro.nocardvpn.databinding.AppRatingLayoutBinding
import com.galroro.nocardvpn.ui.util.SupportUtils
import com.galroro.nocardvpn.util.GooglePlayUtils
import com.galroro.nocardvpn.util.ReportUtils

class AppRatingDialog(context: Context) : Dialog(context, R.style.TranslucentDialog) {
    private lateinit var binding: AppRatingLayoutBinding
    /**
     * The handler is bound to the main looper, so the delayed star actions run on the UI thread
     * and may touch views and start activities.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Read lazily once per dialog, with -1 as the default. Only the value 1 is reported as
     * "hand_anim"; every other value, including the default, is reported as "scale_anim".
     */
    private val animType: Int by lazy {
        KVManager.getInstance(context)
            .decode(false, "key_no_card_a_or_b",-1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AppRatingLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Taps outside the dialog do not dismiss it, so it closes through the close button, a star
        // action or back.
        setCanceledOnTouchOutside(false)
        initView()
    }

    private fun initView() {
        //关闭按钮
        binding.close.setOnClickListener {
            val map: MutableMap<String, Any> = HashMap()
            map["plan"] = if (animType == 1) "hand_anim" else "scale_anim"
            ReportUtils.getInstance(context)?.logEvent("rating_close", map)
            cancel()
        }

        //点击 1 star
        binding.star1.setOnClickListener {
            // Stars 1 to 3 lead to feedback, not the store, so low ratings go to feedback instead
            // of a public review.
            updateStarAndExecute(1) {
                SupportUtils.sendFeedback(context)
                cancel()
            }
        }

        //点击 2 star
        binding.star2.setOnClickListener {
            updateStarAndExecute(2) {
                SupportUtils.sendFeedback(context)
                cancel()
            }
        }

        //点击 3 star
        binding.star3.setOnClickListener {
            updateStarAndExecute(3) {
                SupportUtils.sendFeedback(context)
                cancel()
            }
        }

        //点击 4 star
        binding.star4.setOnClickListener {
            // Stars 4 and 5 open the Play Store detail page.
            updateStarAndExecute(4) {
                GooglePlayUtils.openPlayStoreDetail(context)
                cancel()
            }
        }

        //点击 5 star
        binding.starAnim.setOnClickListener {
            updateStarAndExecute(5) {
                GooglePlayUtils.openPlayStoreDetail(context)
                cancel()
            }
        }

        //点击 5 star（手指动画）
        binding.starHand.setOnClickListener {
            // The hand animation view counts as a 5-star tap, the same as the scale animation
            // view.
            updateStarAndExecute(5) {
                GooglePlayUtils.openPlayStoreDetail(context)
                cancel()
            }
        }

        // The layout is fixed here: the static fifth star and the hand animation are shown, and
        // the scale animation view is hidden, so its listener cannot be tapped while it is gone.
        binding.star5.visibility = View.VISIBLE
        binding.starAnim.visibility = View.GONE
        binding.starHand.visibility = View.VISIBLE
        //最后一个webp手指点星星动画
        val uri =
            Uri.parse("asset://com.galroro.nocardvpn/rate_last_star_hand.webp")
        // The animated webp is loaded from the app assets, and Fresco plays it automatically once
        // it is decoded.
        val controller = Fresco.newDraweeControllerBuilder()
            .setUri(uri)
            .setAutoPlayAnimations(true)//自动播放
            .build()
        binding.starHand.controller = controller

    }


    private fun updateStarAndExecute(star: Int, task: () -> Unit) {
        // Each report carries both the variant label and the star position; for example, tapping
        // star 4 with variant 1 logs plan "hand_anim" and position 4.
        val map: MutableMap<String, Any> = HashMap()
        map["plan"] = if (animType == 1) "hand_anim" else "scale_anim"
        map["position"] = star
        // Score is saved before the delayed action runs, so it is kept even if the dialog is
        // cancelled before the delay ends.
        KVManager.getInstance(context).encode(true, "rating_dialog_score", star)
        ReportUtils.getInstance(context)?.logEvent("rating_star_click", map)

        // The action runs 100 ms later on the main thread; a tap before then replaces the pending
        // action, so it runs once.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({ task() }, 100)
    }

    /**
     * The flag is written before super.show(), so it is stored on every call, whether or not the
     * dialog was already showing.
     */
    override fun show() {
        //记录弹窗已至少展示过一次
        KVManager.getInstance(context)
            .encode(true, "rating_dialog_has_shown_at_least_once", true)
        super.show()
    }
}
