/*
 * Shows a full-screen interstitial ad built from an OwnInterstitialAdRandom passed in the intent.
 * It picks one content entry with AdUtils.getAdContentRandomConfig, then binds one of two layouts
 * according to that entry's template. onCreate checks the config and content and finishes early
 * when either is missing. The chosen init method fills the shared close, closeBg and countDownTv
 * fields, which countDown and onBackPressed then rely on. AdTracker receives a show report on
 * resume, an impression when the media image loads, a click plus conversion on each tap, and a
 * closed report on destroy, while the companion listeners hear about opening and closing.
 */
package com.galroro.nocardvpn.ui.activity

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.galroro.nocardvpn.R
import com.galroro.nocardvpn.ads.bean.OwnInterstitialAdRandom
import com.galroro.nocardvpn.ads.listener.IOwnAdCloseListener
import com.galroro.nocardvpn.ads.track.AdTracker
import com.galroro.nocardvpn.databinding.ActivityOwnInterstitialAdMode1Binding
import com.galroro.nocardvpn.databinding.ActivityOwnInterstitialAdMode2Binding
import com.galroro.nocardvpn.newads.helper.NewAdPresenterWrapper
import com.galroro.nocardvpn.util.ActivityUtils
import com.galroro.nocardvpn.util.AdUtils
import com.zalmevio.ad.AdPlatform
import java.util.UUID

class OwnInterstitialAdActivity : BaseActivity() {

        /**
         * Inflated lazily, so only the binding for the chosen template is ever inflated.
         */
        private val mode1Binding: ActivityOwnInterstitialAdMode1Binding by lazy {
            ActivityOwnInterstitialAdMode1Binding.inflate(
                layoutInflater
            )
        }
        private val mode2Binding: ActivityOwnInterstitialAdMode2Binding by lazy {
            ActivityOwnInterstitialAdMode2Binding.inflate(
                layoutInflater
            )
        }
        /**
         * Assigned by initMode1Views or initMode2Views; countDown and onBackPressed read these, so
         * one of those init methods must run first.
         */
        private lateinit var countDownTv: AppCompatTextView
        private lateinit var close: AppCompatImageView
        private lateinit var closeBg: AppCompatImageView
        /**
         * Kept after onCreate for the tracking calls in onResume, toTarget, the image listeners
         * and onDestroy.
         */
        private var adConfig: OwnInterstitialAdRandom? = null
        /**
         * The single content entry picked from adConfig.adContents; it decides the template, the
         * texts and the countdown length.
         */
        private var adContent: OwnInterstitialAdRandom.AdContent? = null
        /**
         * Held so onDestroy can cancel a countdown that is still running.
         */
        private var countDownTimer: CountDownTimer? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The safe cast yields null both for a missing extra and for an object of another
            // type, and both take the report-and-finish path below.
            val adConfig = intent.getSerializableExtra("own_ad_config") as? OwnInterstitialAdRandom
            this.adConfig = adConfig
            if (adConfig == null) {
                val uuid = UUID.randomUUID().toString()
                // No config exists here, so location and id are passed empty and a fresh random
                // UUID is used with a reason string.
                AdTracker.reportNotShow(
                    this,
                    "",
                    1,
                    AdPlatform.COMBO.value,
                    "",
                    uuid,
                    "OwnInterstitialAdActivity adConfig is null"
                )
                // Returning right after finish means no layout is set and no listener is told the
                // ad opened.
                finish()
                return
            }

            try{
                // The NullPointerException catch covers adContents being null.
                this.adContent = AdUtils.getAdContentRandomConfig(adConfig.adContents!!)
            }catch (e: NullPointerException){
                val uuid = UUID.randomUUID().toString()
                AdTracker.reportNotShow(
                    this,
                    "",
                    1,
                    AdPlatform.COMBO.value,
                    "",
                    uuid,
                    "OwnInterstitialAdActivity adContent is null"
                )
            }
            // With no contents list (reported above) or no enabled content, the activity finishes
            // before any layout is set.
            val adContent = adContent ?: run {
                finish()
                return
            }
            // "interstitial_b" uses the second layout, anything else the first
            if (TextUtils.equals(adContent.template, "interstitial_b")) {
                setContentView(mode2Binding.root)
                initMode2Views()
            } else {
                setContentView(mode1Binding.root)
                initMode1Views()
            }
            // Reached only after a layout is bound; an early finish skips onAdOpened, yet
            // onDestroy still calls onAdClosed.
            sShowListener?.onAdOpened()
        }

        override fun onResume() {
            // The !! on location and platform throws when either is null; the catch prints it, so
            // the show report is skipped without crashing. onResume also runs again after
            // returning from the opened target, so reportShow can fire more than once.
            try {
                super.onResume()
                AdTracker.reportShow(
                    this,
                    adConfig?.location!!,
                    1,
                    adConfig?.platform!!, adConfig?.id, adConfig?.seq
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun initMode2Views() {
            // The close views are bound before countDown is called, because countDown changes
            // their state.
            close = mode2Binding.adClose
            closeBg = mode2Binding.adCloseBackground
            countDownTv = mode2Binding.adCountDown
            val adConfig = adConfig
            if (adConfig != null) {
                val adContent = adContent
                if (adContent != null) {
                    countDown()
                    mode2Binding.apply {
                        adInstall.text = adContent.callToAction
                        adHeadLine.text = adContent.headLine
                        adIntroduction.text = adContent.body
                    }
                    Glide.with(this)
                        .load(adContent.icon)
                        .placeholder(R.mipmap.ad_icon_placeholder_2)
                        .into(mode2Binding.adIcon)
                    Glide.with(this)
                        .load(adContent.mediaImage)
                        .listener(object : RequestListener<Drawable?> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any,
                                target: Target<Drawable?>,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Returning false lets Glide go on handling the failure itself, so
                                // the placeholder stays in place.
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable?,
                                model: Any,
                                target: Target<Drawable?>,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                // The impression is reported only once the media image has loaded,
                                // not when the activity opens; any null tracking field throws
                                // inside this callback.
                                this@OwnInterstitialAdActivity.adConfig?.let {
                                    AdTracker.reportImpression(
                                        this@OwnInterstitialAdActivity,
                                        it.location!!,
                                        1,
                                        it.platform!!,
                                        it.id!!,
                                        it.seq!!
                                    )
                                }
                                // Returning false lets Glide still set the loaded drawable on the
                                // target view.
                                return false
                            }
                        })
                        .placeholder(R.mipmap.ad_content_placeholder_2)
                        .into(mode2Binding.adContent)
                }

                // These click handlers are attached even when adContent is null, unlike the texts
                // and images above.
                mode2Binding.adInstall.setOnClickListener { toTarget() }
                mode2Binding.adIcon.setOnClickListener { toTarget() }
                mode2Binding.adContent.setOnClickListener { toTarget() }
                mode2Binding.adStoreLabel.text = adConfig.store
                // In this layout, an empty or null store icon hides the view rather than loading
                // anything.
                if (TextUtils.isEmpty(adConfig.storeIcon)) {
                    mode2Binding.adStoreIcon.visibility = View.GONE
                } else {
                    Glide.with(this)
                        .load(adConfig.storeIcon)
                        .placeholder(R.mipmap.ad_icon_placeholder)
                        .into(mode2Binding.adStoreIcon)
                }
            }
        }

        /**
         * Reports the click and then the conversion (whose arguments put id before location), then
         * opens targetUrl with ACTION_VIEW. A null location, platform, id or seq throws before the
         * intent is built.
         */
        private fun toTarget() {
            adConfig?.let {
                AdTracker.reportClick(
                    this,
                    it.location!!,
                    1,
                    it.platform!!,
                    it.id!!,
                    it.seq!!
                )
                AdTracker.reportConversionByClick(
                    this,
                    it.id!!,
                    1,
                    it.platform!!,
                    it.location!!,
                    it.seq!!
                )
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it.targetUrl))
                ActivityUtils.safeStartActivityWithIntent(this, intent)
            }
        }

        private fun initMode1Views() {
            close = mode1Binding.adClose
            closeBg = mode1Binding.adCloseBackground
            countDownTv = mode1Binding.adCountDown
            // Rating, download and store fields come from the config and are set even when no
            // content entry exists.
            adConfig?.let {
                mode1Binding.apply {
                    adStarRate.text = it.starRating.toString()
                    adRateCount.text = it.ratingCount
                    adDownloadNum.text = it.downloadCount
                    adStoreLabel.text = it.store
                    adInstall.setOnClickListener { toTarget() }
                    adIcon.setOnClickListener { toTarget() }
                    adContent.setOnClickListener { toTarget() }
                }
                // Texts, images and the countdown need the chosen content entry.
                adContent?.let { content ->
                    countDown()
                    mode1Binding.apply {
                        adHeadLine.text = content.headLine
                        adSecondLine.text = content.secondLine
                        adInstall.text = content.callToAction
                        adIntroduction.text = content.body
                    }
                    Glide.with(this)
                        .load(content.icon)
                        .placeholder(R.mipmap.ad_icon_placeholder)
                        .into(mode1Binding.adIcon)
                    Glide.with(this)
                        .load(content.mediaImage)
                        .listener(object : RequestListener<Drawable?> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any,
                                target: Target<Drawable?>,
                                isFirstResource: Boolean
                            ): Boolean {
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable?,
                                model: Any,
                                target: Target<Drawable?>,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                // The lambda parameter is named config because the outer it
                                // already refers to the config.
                                adConfig?.let {config->
                                    AdTracker.reportImpression(
                                        this@OwnInterstitialAdActivity,
                                        config.location!!,
                                        1,
                                        config.platform!!,
                                        config.id!!,
                                        config.seq!!
                                    )
                                }
                                return false
                            }
                        })
                        .placeholder(R.mipmap.ad_content_placeholder)
                        .into(mode1Binding.adContent)
                }
                // Unlike mode 2, the store icon is loaded here even when storeIcon is empty.
                Glide.with(this)
                    .load(it.storeIcon)
                    .placeholder(R.mipmap.ad_icon_placeholder)
                    .into(mode1Binding.adStoreIcon)
            }
        }

        private fun countDown() {

            // Throws if the content entry has no countdownSeconds; callers reach this only with a
            // non-null adContent.
            val countdownSeconds = adContent!!.countdownSeconds!!

            // Zero means no wait: the close button shows and works immediately.
            if (countdownSeconds == 0) {
                countDownTv.visibility = View.GONE
                close.visibility = View.VISIBLE
                closeBg.isEnabled = true
            } else {
                countDownTv.text = countdownSeconds.toString()
                countDownTv.visibility = View.VISIBLE
                close.visibility = View.GONE
                closeBg.isEnabled = false
                // Multiplying by 1000L makes the product a Long before it goes to the timer. For 5
                // seconds the timer runs 5000 ms with 1000 ms ticks; integer division turns 4980
                // ms left into "4".
                countDownTimer = object : CountDownTimer(countdownSeconds * 1000L, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        countDownTv.text = (millisUntilFinished / 1000).toString()
                    }

                    // After the final tick, the countdown text is hidden and closing becomes
                    // possible, which also re-enables back.
                    override fun onFinish() {
                        countDownTv.visibility = View.GONE
                        close.visibility = View.VISIBLE
                        closeBg.isEnabled = true
                    }
                }.start()
            }
            // While closeBg is disabled during the countdown, taps on it do not reach this
            // listener.
            closeBg.setOnClickListener {
                finish()
            }
        }

        // Back is ignored while the countdown is still shown
        override fun onBackPressed() {
            // countDownTv is hidden both when the countdown is zero and after onFinish, so back
            // works in exactly those states.
            if (countDownTv.visibility != View.VISIBLE) {
                super.onBackPressed()
            }
        }

        override fun onDestroy() {
            super.onDestroy()
            // Cancelling stops onTick and onFinish from touching views after the activity is
            // destroyed.
            countDownTimer?.cancel()
            // Runs whenever a config was read, including when the activity finished early for lack
            // of content.
            adConfig?.let {
                AdTracker.reportAdClosed(
                    this,
                    it.location!!,
                    1,
                    it.platform!!,
                    it.id!!,
                    it.seq!!
                )
            }

            // The close listeners are notified first and then cleared, so a later instance does
            // not reuse them.
            sListener?.preBuildAdClosed()
            sShowListener?.onAdClosed()
            sListener = null
            sShowListener = null
        }

        /**
         * Static fields shared by every instance of this activity; onDestroy clears them, so each
         * pair serves one showing.
         */
        companion object {
            private var sListener: IOwnAdCloseListener? = null
            private var sShowListener: NewAdPresenterWrapper.IAdShowListener? = null
        }
}
