/*
 * Runs the splash screen that can show a single self-served open ad before moving on to
 * MainActivity. onCreate hides the layout, starts observing the connection state and builds the ad
 * from remote-config JSON, falling back to a bundled asset. A CONNECTED state skips straight to
 * the main screen. Any other state shows a loading dialog, and when it finishes, either the layout
 * is revealed and the countdown started, or toMain runs. The countdown timer is built in initView
 * but started only from the dialog callback, and the close button stays hidden until that timer
 * finishes.
 */
package com.galroro.nocardvpn.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.galroro.nocardvpn.MainActivity
import com.galroro.nocardvpn.MainApplication
import com.galroro.nocardvpn.R
import com.galroro.nocardvpn.ads.bean.OwnOpenAd
import com.galroro.nocardvpn.config.RemoteConfigManager
import com.galroro.nocardvpn.core.manager.CONNECT_STATE
import com.galroro.nocardvpn.core.manager.MainStateManager
import com.galroro.nocardvpn.databinding.ActivityOpenBinding
import com.galroro.nocardvpn.ui.fragment.LoadingDialogFragment
import com.galroro.nocardvpn.util.ActivityUtils
import com.galroro.nocardvpn.util.AdUtils

class OpenActivity : AppCompatActivity() {
    /**
     * Inflated on first access, which is setContentView in onCreate, so every later binding use
     * gets the same views.
     */
    val binding by lazy { ActivityOpenBinding.inflate(layoutInflater) }

    /**
     * Stays true when the ad config is missing, so the loading dialog still reveals the layout
     * afterwards; a first entry with isEnable not true, or a config that fails to parse, sets it
     * false.
     */
    var showOpenAd: Boolean = true

    /**
     * Built by startCountDown but only started in showLoading; it stays null when no enabled ad
     * entry is parsed.
     */
    var countDownTimer: CountDownTimer? = null
        private set


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        registerConnectStateObserver()

        // The layout stays hidden while the loading dialog runs, and showLoading makes it visible
        // only when showOpenAd is true.
        binding.root.setVisibility(View.INVISIBLE)


        initView()
    }


    private fun initView() {

        //解析并应用自有广告
        var ownOpenAdJson = RemoteConfigManager.getOwnOpenAd()
        // An empty remote value falls back to the asset file, so a blank remote config still
        // yields an ad definition.
        if (ownOpenAdJson.isEmpty()) {
            ownOpenAdJson = AdUtils.getJsonData(MainApplication.instance, "config/own_open.json")
        }

        val gson = GsonBuilder().create()
        val type = object : TypeToken<List<OwnOpenAd>>() {}.type
        runCatching {
            val ownOpenAds: List<OwnOpenAd>? = gson.fromJson(ownOpenAdJson, type)

            if (!ownOpenAds.isNullOrEmpty()) {
                // Only the first list entry is used; any further entries are ignored.
                val openAd = ownOpenAds[0]
                if (openAd.isEnable == true) {
                    binding.openTopImg.setImageURI(Uri.parse(openAd.imageMain), null)
                    binding.openTarget.setText(openAd.targetText)
                    binding.openSummaryImg.setImageURI(
                        Uri.parse(openAd.imageSummary),
                        null
                    )

                    binding.openClose.setOnClickListener {
                        toMain()
                    }
                    // Hidden until the timer's onFinish, so the ad can't be closed, by button or
                    // back press, before the countdown ends.
                    binding.openClose.setVisibility(View.INVISIBLE)

                    binding.openCountDown.setText(openAd.countDown.toString())

                    if (openAd.countDown != null) {
                        startCountDown(openAd.countDown!!.toLong())
                    } else {
                        // A missing countDown defaults to 3 seconds.
                        startCountDown(3)
                    }

                    // A tap anywhere on the layout opens targetUrl through ActivityUtils instead
                    // of calling startActivity directly.
                    binding.root.setOnClickListener {
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(openAd.targetUrl)
                        )

                        ActivityUtils.safeStartActivityWithIntent(this, intent)
                    }
                } else {
                    showOpenAd = false
                }
            }
        }.onFailure {
            // 解析到配置项异常，无配置项时会走到
            // A config that fails to parse shows no open ad; the loading dialog then goes on to
            // the main screen.
            showOpenAd = false
        }
    }

    private fun startCountDown(time: Long) {
        countDownTimer?.cancel() //防止多次启动

        // The first tick comes right after start(), so for time = 3 the label shows about 2, 1, 0
        // before onFinish.
        countDownTimer = object : CountDownTimer(time * 1000, 1000L) {

            private var duration: Long = time

            override fun onTick(millisUntilFinished: Long) {
                duration -= 1
                // The guard keeps the label from going below zero if an extra tick arrives.
                if (duration < 0) {
                    return
                }
                binding.openCountDown.setText(duration.toString())

            }

            override fun onFinish() {
                binding.openCountDown.setVisibility(View.GONE)
                binding.openClose.setVisibility(View.VISIBLE)

            }
        }
    }


    private fun registerConnectStateObserver() {
        // Bound to this activity's lifecycle; each emission that is not CONNECTED opens another
        // loading dialog.
        MainStateManager.connectStateAsLiveData.observe(this) {
            if (it.mState === CONNECT_STATE.CONNECTED) {
                toMain()
            } else {
                showLoading()
            }
        }
    }

    private fun showLoading() {
        val dialog = LoadingDialogFragment()
        dialog.countDownFinishListener = (object : LoadingDialogFragment.ICountDownFinishListener {
            override fun onFinish() {
                dialog.dismissAllowingStateLoss()

                // When showOpenAd is true but no timer was built, the layout is shown with no
                // countdown.
                if (showOpenAd) {
                    countDownTimer?.let { it.start() }
                    binding.root.setVisibility(View.VISIBLE)
                } else {
                    toMain()
                }
            }
        })

        // The dialog is shown under the "open" tag.
        dialog.show(supportFragmentManager, "open")
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops a later onFinish from touching the views of a destroyed activity.
        countDownTimer?.cancel()
    }

    override fun onBackPressed() {
        // super is not called, so the back key does nothing until the close button has appeared.
        if (binding.openClose.visibility == View.VISIBLE) {
            toMain()
        }
    }


    fun toMain() {
        // An explicit component intent targets MainActivity, and finish() takes the splash screen
        // off the back stack.
        val intent = Intent(Intent.ACTION_MAIN, null, this, MainActivity::class.java)
        ActivityUtils.safeStartActivityWithIntent(this, intent)
        overridePendingTransition(R.anim.main_enter, R.anim.open_exit)
        finish()
    }

}
