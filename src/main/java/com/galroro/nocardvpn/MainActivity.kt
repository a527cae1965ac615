/*
 * Runs the main screen, which follows the VPN connection state, notification actions, a loading
 * step before a restart ad, and a stored geo-restriction flag. onCreate creates the binding, the
 * view model and the ad wrapper, then registers observers; the connection-state observer swaps the
 * connected and disconnected home fragments and shows the "c1" interstitial on connect. When the
 * app returns from the background, onRestart sets a view-model flag whose observer calls
 * checkToShowRestartAd, then onLoading, and when the dialog's countdown ends it shows the "c3"
 * interstitial. mHomeRestartAdShowing is shared by these paths, so a new restart ad is skipped
 * while one is showing.
 */
package com.galroro.nocardvpn

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.galroro.nocardvpn.ads.manager.OwnAdManager
import com.galroro.nocardvpn.core.manager.CONNECT_STATE
import com.galroro.nocardvpn.core.manager.CoreServiceManager
import com.galroro.nocardvpn.core.manager.FetchResponseManager
import com.galroro.nocardvpn.core.manager.KVManager
import com.galroro.nocardvpn.core.manager.MainState
import com.galroro.nocardvpn.core.manager.MainStateManager
import com.galroro.nocardvpn.databinding.ActivityMainBinding
import com.galroro.nocardvpn.newads.helper.NewAdPresenterWrapper
import com.galroro.nocardvpn.ui.activity.CommonActivity
import com.galroro.nocardvpn.ui.activity.NavMenuActivity
import com.galroro.nocardvpn.ui.fragment.ConnectedHomeFragment
import com.galroro.nocardvpn.ui.fragment.DisconnectedHomeFragment
import com.galroro.nocardvpn.ui.fragment.LoadingDialogFragment
import com.galroro.nocardvpn.ui.fragment.MainCardFragment
import com.galroro.nocardvpn.ui.helper.TipDialogHelper
import com.galroro.nocardvpn.ui.notification.PersistentVpnNotificationService
import com.galroro.nocardvpn.ui.util.SupportUtils
import com.galroro.nocardvpn.ui.viewmodel.MainActivityViewModel
import com.galroro.nocardvpn.util.ActivityUtils
import com.zalnenix.gulf.ui.page.GulfBrowserActivity
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : CommonActivity(), CoroutineScope {

    companion object {
        /**
         * Targets this activity with request code 0 and the given action. Intents that differ in
         * action count as different PendingIntents, so each notification button gets its own.
         * FLAG_IMMUTABLE stops the sender from filling in the intent.
         */
        fun createPendingIntent(context: Context, action: String? = null): PendingIntent {
            val intent = Intent(context, MainActivity::class.java).apply {
                this.action = action
            }
            return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        }

        /**
         * These action strings must match the when branches in onResume; any other non-null action
         * reaches the branch that throws.
         */
        fun createConnectVpnPendingIntent(context: Context) =
            createPendingIntent(context, "connect_vpn")

        fun createStartLuckySpinPendingIntent(context: Context) =
            createPendingIntent(context, "start_lucky_spin")
    }

    /**
     * Borrows the lifecycle scope's context, so each launch here is cancelled when the activity is
     * destroyed.
     */
    override val coroutineContext: CoroutineContext = lifecycleScope.coroutineContext
    private lateinit var bindings: ActivityMainBinding

    /**
     * Kept so that onLoading can replace the current dialog and onStop can dismiss it; it is null
     * until onLoading first runs.
     */
    private var loadingDialogFragment: LoadingDialogFragment? = null

    /**
     * 是否正在自动刷新节点列表
     */
    var isAutoRefreshServerList = false
        private set

    var isConnectBtnClicked = false

    /** 广告包装类 */
    private lateinit var mAdPresenterWrapper: NewAdPresenterWrapper

    /**
     * Assigned in onCreate before initVad, which reads it to register its observer.
     */
    internal lateinit var mMainActivityViewModel: MainActivityViewModel

    /**
     * 重新进入app后展示广告
     */
    internal var mHomeRestartAdShowing = false

    /**
     * Resets the flag before acting, so an observer that registers later, or a second delivery of
     * the stored value, sees false and does not show the ad again.
     */
    private val mShowRestartAdObserver = Observer<Boolean> {
        if (it == true) {
            mMainActivityViewModel.setShowRestartAd(false)
            checkToShowRestartAd()
        }
    }

    // 启动来源，点击通知栏按钮启动时为"notification_button"
    var source: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindings = ActivityMainBinding.inflate(layoutInflater)
        setContentView(bindings.root)

        mMainActivityViewModel = ViewModelProvider(this).get(MainActivityViewModel::class.java)

        // initVad must come before initMainStateConnected because the state observer calls
        // mAdPresenterWrapper, a lateinit field.
        initVad()
        initView()
        initMainStateConnected()

        initSupport()

        if (!MainApplication.instance.isNativeLibCompatible) {
            TipDialogHelper.showAbiIncompatibleDialog(this)
        }

        // Only true is stored (see setGeoRestricted), so once a restriction is seen the flag stays
        // set across launches.
        FetchResponseManager.isGeoRestricted.observe(this) { geo ->
            setGeoRestricted(geo)
        }

        // The fetch runs on IO and its errors are swallowed. The check then reads the stored flag,
        // so a restriction stored on an earlier run still shows the legal notice even if this
        // fetch failed.
        launch {
            testGeoRestriction()
            if (isGeoRestricted()) {
                TipDialogHelper.showLegalNoticesDialog(this@MainActivity)
            }
        }
    }

    /**
     * Back is ignored while testing, connecting or fake connecting. In all other cases the task
     * moves to the background and the activity is not finished. A missing state value falls back
     * to a default MainState.
     */
    override fun onBackPressed() {
        val connectState = MainStateManager.connectStateAsLiveData.value ?: MainState()
        if (
            MainStateManager.isTesting(connectState) || MainStateManager.isConnecting(connectState)
            || MainStateManager.isFakeConnecting(connectState)
        ) {
            return
        }
        moveTaskToBack(false)
    }

    /**
     * onRestart runs only after onStop, that is, when the user comes back to the app; the flag set
     * here starts the restart-ad path through mShowRestartAdObserver.
     */
    override fun onRestart() {
        super.onRestart()
        mMainActivityViewModel.setShowRestartAd(true)
    }

    private fun initView() {
        bindings.breadcrumbButton.setOnClickListener {
            ActivityUtils.safeStartActivityWithIntent(
                application,
                Intent(application, NavMenuActivity::class.java)
            )
        }

        // The card fragment is placed on every onCreate, alongside the home fragment chosen from
        // the connection state.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container_lottie_fragment, MainCardFragment())
            .commit()
    }

    private fun initVad() {
        mAdPresenterWrapper = NewAdPresenterWrapper(this)
        mMainActivityViewModel.getShowRestartAdAsLiveData().observe(this, mShowRestartAdObserver)
        TipDialogHelper.showRestartAdLiveData.observe(this) { show ->
            mHomeRestartAdShowing = show
        }
    }

    /**
     * @return  如果已经销毁了，返回 null.
     */
    val vadPresenterWrapper: NewAdPresenterWrapper? get() {
        // Callers get null after destruction and so do not show ads from a dead activity.
        if (isDestroyed) return null
        return mAdPresenterWrapper
    }

    fun launchBrowser() {
        // Clears the flag first, so a later onAdClosed will not start the browser again.
        mMainActivityViewModel.setNeedLaunchBrowser(false)
        GulfBrowserActivity.launch(this)
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, as onPause is on every pause, so the ads resume on returning
        // from another screen.
        OwnAdManager.getInstance(this).onResume(this)

        // Clicks a button inside whichever home fragment is showing. The safe calls make this a
        // no-op if the fragment, its view or the button is missing. For example, "connect_vpn"
        // while the disconnected fragment is showing clicks its btnConnect.
        when (intent.action) {
            "connect_vpn" -> {
                source = "notification_button"
                supportFragmentManager.findFragmentById(R.id.container_home_fragment)
                    ?.view?.findViewById<Button>(R.id.btnConnect)
                    ?.performClick()

            }

            "start_lucky_spin" -> {
                source = "notification_button"
                supportFragmentManager.findFragmentById(R.id.container_home_fragment)
                    ?.view?.findViewById<Button>(R.id.btn_add_time)
                    ?.performClick()
            }

            // A launcher start does nothing in the dispatch but still falls through to clearing
            // the action and starting the notification service.
            Intent.ACTION_MAIN -> {

            }

            // A null action returns before the notification service start, so that runs only on
            // a resume that carries an action.
            null -> return

            else -> throw IllegalStateException("Unknown action ${intent.action}")
        }
        // Clearing the action makes later onResume calls, such as returning from another screen,
        // skip the dispatch above and the notification service start below, until onNewIntent
        // sets a new intent.
        intent.action = null

        // Main.immediate runs the start at once when onResume is already on the main thread,
        // rather than posting it.
        launch(Dispatchers.Main.immediate) {
            PersistentVpnNotificationService.startService(this@MainActivity)
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with the onResume call so that the own-ad manager sees every pause.
        OwnAdManager.getInstance(this).onPause(this)
    }

    override fun onStop() {
        super.onStop()
        // dismissAllowingStateLoss is needed because the state may already be saved after onStop,
        // and a plain dismiss would throw then.
        loadingDialogFragment?.dismissAllowingStateLoss()
    }

    override fun onDestroy() {
        super.onDestroy()
        mMainActivityViewModel.getShowRestartAdAsLiveData().removeObserver(mShowRestartAdObserver)
    }

    /**
     * onNewIntent runs before the following onResume, so storing the intent here lets that
     * onResume dispatch the new action. A null intent keeps the old one.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) {
            return
        }
        setIntent(intent)
    }


    private fun initMainStateConnected() {
        MainStateManager.connectStateAsLiveData.observe(this) { connectState ->
            val connectedHomeFragment = supportFragmentManager.findFragmentByTag("connected_home_fragment")
            val disconnectedHomeFragment = supportFragmentManager
                .findFragmentByTag("disconnected_home_fragment")
            // Skips work when the matching fragment is already attached. For example, a second
            // CONNECTED emission finds "connected_home_fragment" and returns, so the fragment is
            // not replaced and the c1 ad is not shown again.
            if (
                connectState.mState == CONNECT_STATE.STOPPED && disconnectedHomeFragment != null ||
                connectState.mState == CONNECT_STATE.CONNECTED && connectedHomeFragment != null
            ) {
                return@observe
            }

            // Transitional states keep whatever home fragment is showing until a settled state
            // arrives.
            if (
                connectState.mState == CONNECT_STATE.TESTING || connectState.mState == CONNECT_STATE.CONNECTING
                || connectState.mState == CONNECT_STATE.FAKE_CONNECTING || connectState.mState == CONNECT_STATE.STOPPING
            ) {
                return@observe
            }
            // Every state that passes both checks except CONNECTED loads the disconnected fragment
            // and hides the banner.
            val connected = connectState.mState == CONNECT_STATE.CONNECTED
            loadHomeFragment(connected)
            if (connected) {
                SupportUtils.checkToShowAddTimeTip(this, mMainActivityViewModel)
                SupportUtils.checkToShowRatingDialog(this, "connected")
                // The returned value marks an interstitial as showing, which blocks the restart ad
                // until onAdClosed clears it.
                mHomeRestartAdShowing = mAdPresenterWrapper.showInterstitialAd(
                    "c1",
                    object : NewAdPresenterWrapper.IAdShowListener.DefaultImpl() {
                        override fun onAdClosed() {
                            super.onAdClosed()
                            mHomeRestartAdShowing = false
                            // 广告关闭后，如需要则启动浏览器
                            if (mMainActivityViewModel.isNeedLaunchBrowser().value == true) {
                                launchBrowser()
                            }
                        }
                    }
                )

                bindings.bannerAdContainer.visibility = View.VISIBLE
            } else {
                bindings.bannerAdContainer.visibility = View.GONE
            }
        }
    }

    /**
     * The tags set here are the ones initMainStateConnected looks up to decide whether a replace
     * is needed.
     */
    private fun loadHomeFragment(connected: Boolean) {
        updateMainBackground(connected)
        if (connected) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.container_home_fragment,
                    ConnectedHomeFragment(mMainActivityViewModel),
                    "connected_home_fragment"
                )
                .commit()
        } else {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.container_home_fragment,
                    DisconnectedHomeFragment(),
                    "disconnected_home_fragment"
                )
                .commit()
        }
    }

    private fun updateMainBackground(connected: Boolean) {
        if (connected) {
            // mainParent is nullable in the binding, which means some layout variants lack that
            // view; the safe call then skips the background change.
            bindings.mainParent?.setBackgroundResource(R.drawable.main_connected_background)
        } else {
            bindings.mainParent?.setBackgroundResource(R.drawable.main_background)
        }
    }

    private fun initSupport() {
        SupportUtils.checkToShowLegalNotices(this)
    }

    private fun checkToShowRestartAd() {
        // The restart loading and ad run only while the core service is connected and no
        // interstitial from this screen is showing; otherwise the restart flag is simply used up.
        if (CoreServiceManager.isCoreServiceConnected()) {
            if (mHomeRestartAdShowing) {
                return
            }

            onLoading()
        }
    }

    /**
     * 是否受限制的地区
     */
    private fun isGeoRestricted() = KVManager.getInstance(MainApplication.instance)
        .decode(false, "key_is_geo-restricted") ?: false

    private fun setGeoRestricted(value: Boolean) {
        // False is ignored, so a later unrestricted result never clears a stored restriction.
        if (!value) {
            return
        }
        KVManager.getInstance(MainApplication.instance)
            .encode(false, "key_is_geo-restricted", value)
    }


    private suspend fun testGeoRestriction() {
        // Errors from the network fetch are dropped, and the geo check falls back to the stored
        // flag.
        withContext(Dispatchers.IO) {
            try {
                FetchResponseManager.obtainFromNetwork()
            } catch (e: Exception) {
                // ignore
            }
        }
    }

    override fun onLoading() {
        // Dismisses any earlier dialog first so that only one loading dialog is open at a time.
        loadingDialogFragment?.dismissAllowingStateLoss()
        loadingDialogFragment = LoadingDialogFragment()
        // The listener reads the field when the countdown finishes, so it dismisses whichever
        // dialog is current then and shows the "c3" interstitial, whose close clears
        // mHomeRestartAdShowing.
        loadingDialogFragment?.countDownFinishListener = (object :
            LoadingDialogFragment.ICountDownFinishListener {
            override fun onFinish() {
                loadingDialogFragment?.dismissAllowingStateLoss()
                mHomeRestartAdShowing = mAdPresenterWrapper.showInterstitialAd(
                    "c3",
                    object : NewAdPresenterWrapper.IAdShowListener.DefaultImpl() {
                        override fun onAdClosed() {
                            super.onAdClosed()
                            mHomeRestartAdShowing = false
                        }
                    }
                )
            }
        })

        // The dialog is shown under an empty tag and is found later only through the
        // loadingDialogFragment field.
        loadingDialogFragment?.show(supportFragmentManager, "")
    }
}
