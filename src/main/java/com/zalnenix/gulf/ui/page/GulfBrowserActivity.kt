/*
 * Hosts a browser screen that switches one fragment container between a home fragment and a
 * web-page fragment, according to the activity view model's isBrowser flag. A non-empty URL in the
 * application-scoped share view model sets that flag to true. The home button, the back key and
 * the web view manager's page-state callback set it to false, which clears the URL and cancels
 * loading. The injected web view manager drives the back and forward buttons and supplies the
 * current page that the bottom menu's share and add-to actions read. Time from creation to a
 * confirmed exit is tracked as a close event.
 */
package com.zalnenix.gulf.ui.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.zalmevio.ad.ZalmeVioAdReport
import com.zalnenix.gulf.R
import com.zalnenix.gulf.data.bean.PageInfo
import com.zalnenix.gulf.databinding.ActivityBrowserHomeBinding
import com.zalnenix.gulf.repository.GulfCollectionRepository
import com.zalnenix.gulf.search.SearchEngineProvider
import com.zalnenix.gulf.ui.view.dailog.AddToCollectionDialog
import com.zalnenix.gulf.ui.view.dailog.ConfirmDialog
import com.zalnenix.gulf.ui.view.dialogsheet.DialogSheet
import com.zalnenix.gulf.ui.view.webview.api.GulfWebViewManager
import com.zalnenix.gulf.ui.vm.HomeViewModel
import com.zalnenix.gulf.ui.vm.ShareViewModel
import com.zalnenix.gulf.utils.EventName
import com.zalnenix.gulf.utils.EventProperty
import com.zalnenix.gulf.utils.TrackUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class GulfBrowserActivity : Hilt_GulfBrowserActivity() {
    companion object {
        /**
         * Starts the screen, then passes a freshly generated UUID to the tracker config before
         * recording the open event, so that event is tracked after the new config is set.
         */
        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, GulfBrowserActivity::class.java))
            TrackUtils.initConfig(ZalmeVioAdReport.generateUUID())
            TrackUtils.track(EventName.BROWSER_OPEN)
        }
    }

    /**
     * Resolved lazily on first use; the activity-scoped model owns isBrowser, the flag that
     * decides which fragment is visible.
     */
    private val viewModel by lazy {
        getActivityScopeViewModel(HomeViewModel::class.java)
    }
    /**
     * Application-scoped, so its currentUrl and search engine are shared with other screens and
     * outlive this activity.
     */
    private val shareViewModel by lazy {
        getApplicationScopeViewModel(ShareViewModel::class.java)
    }
    /**
     * Built on the first menu open and then reused, so its item listeners are attached only once.
     */
    private var menuDialog: DialogSheet? = null
    @Inject lateinit var manager: GulfWebViewManager
    @Inject lateinit var searchEngineProvider: SearchEngineProvider
    @Inject lateinit var gulfCollectionRepository: GulfCollectionRepository
    private lateinit var binding: ActivityBrowserHomeBinding
    private var homeFragment: BrowserHomeFragment? = null
    private var browserFragment: GulfWebViewFragment? = null
    /**
     * Set at the end of onCreate; the close event reports now minus this value in milliseconds.
     */
    private var startTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a recreation the fragment manager has restored both fragments; reuse them rather
        // than add new ones.
        homeFragment = supportFragmentManager.findFragmentByTag("home") as BrowserHomeFragment?
        browserFragment = supportFragmentManager.findFragmentByTag("browser") as GulfWebViewFragment?
        binding = ActivityBrowserHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The views are inflated before this point because the click listeners, observers and
        // button binding all touch binding views.
        initView()
        addObservers()
        initConfig()
        bindWebViewControllerView()
        startTime = System.currentTimeMillis()
    }

    private fun bindWebViewControllerView() {
        // Each button's enable and disable lambdas must stay paired with that same view.
        manager.bindForwardView(binding.ivBottomForward, mForwardEnable, mForwardUnEnable)
        manager.bindBackView(binding.ivBottomBack, mBackEnable, mBackUnEnable)
        // Only the second page-state callback acts, and it returns the screen to home mode through
        // the flag rather than swapping fragments directly.
        manager.addNotifyPageStateListener({}, {
            viewModel.showBrowser(false)
        })
    }

    /**
     * Creates the page fragment once under the tag "browser" so that a recreated activity can find
     * it again, and hides home if it exists. The arguments are rewritten on every call, so the
     * fragment always receives the URL current at that moment.
     */
    fun showBrowser() {
        //获取Fragment管理器
        val fragmentManager = supportFragmentManager
        //开启事务
        val fragmentTransaction = fragmentManager.beginTransaction()
        if (browserFragment == null) {
            //不存在则创建
            browserFragment = GulfWebViewFragment.newInstance()
            //添加到事务
            fragmentTransaction.add(R.id.fragmentContainer, browserFragment!!, "browser")
        }
        if (homeFragment != null) {
            fragmentTransaction.hide(homeFragment!!)
        }
        val args = Bundle()
        args.putString("url", shareViewModel.currentUrl.value)
        browserFragment!!.arguments = args
        //显示fragment
        fragmentTransaction.show(browserFragment!!)
        //提交事务
        fragmentTransaction.commit()
    }

    /**
     * Mirror of showBrowser: it creates the home fragment once under the tag "home", hides the
     * page fragment if present, and shows home.
     */
    private fun showHome() {

        //获取Fragment管理器
        val fragmentManager = supportFragmentManager
        //开启事务
        val fragmentTransaction = fragmentManager.beginTransaction()
        if (homeFragment == null) {
            //不存在则创建
            homeFragment = BrowserHomeFragment.newInstance()
            //添加到事务
            fragmentTransaction.add(R.id.fragmentContainer, homeFragment!!, "home")
        }
        if (browserFragment != null) {
            fragmentTransaction.hide(browserFragment!!)
        }
        //显示fragment
        fragmentTransaction.show(homeFragment!!)
        //提交事务
        fragmentTransaction.commit()
    }


    private fun addObservers() {
        shareViewModel.currentUrl.observe(this) {
            // A null or empty URL is ignored here. Leaving browser mode goes only through
            // isBrowser, so clearing the URL never switches screens by itself.
            if (!it.isNullOrEmpty()) {
                viewModel.showBrowser(true)
            }
            Log.d("showBrowser","currentUrl")
        }
        // Each new value runs a fresh fragment transaction: true shows the page fragment, and
        // false shows home.
        viewModel.isBrowser.observe(this) {
            if (it) {
                showBrowser()
                // Entering browser mode always enables the back button, while the forward button
                // waits for the manager's state updates. Returning home disables both.
                mBackEnable(binding.ivBottomBack)
                Log.d("showBrowser","isBrowser")
            } else {
                showHome()
                // Clearing the URL fires the currentUrl observer again, but its empty check stops
                // it from re-entering browser mode, so the two observers do not loop.
                shareViewModel.currentUrl.value = ""
                manager.cancelLoadWebView()
                mBackUnEnable(binding.ivBottomBack)
                mForwardUnEnable(binding.ivBottomForward)
            }
        }
    }


    private fun initView() {
        binding.rlBottomMore.setOnClickListener {
            showBottomDialog()
        }
        // Forces home mode regardless of what page is loaded.
        binding.rlBottomHome.setOnClickListener {
            viewModel.showBrowser(false)
        }
    }

    private fun initConfig() {
        // Runs on every creation, so the shared model always holds the provider's current engine
        // for other screens to read.
        shareViewModel.saveSearchEngine(searchEngineProvider.provideSearchEngine())
    }


    /**
     * The activity finishes only when the user confirms. The close event carries the elapsed time,
     * so a start of 1000 and a confirm at 61000 report 60000.
     */
    fun showExitDialog() {
        val title = getString(R.string.dialog_exit_title)
        val dialog = ConfirmDialog(this, title)
        dialog.setConfirmListener(object : ConfirmDialog.IConfirmListener {
            override fun onConfirm() {
                TrackUtils.track(
                    EventName.BROWSER_CLOSE,
                    mutableMapOf<String, Any>().apply {
                        put(EventProperty.USE_DURATION.nameString, System.currentTimeMillis() - startTime)
                    }
                )
                finish()
            }
        })
        dialog.show()
    }

    private fun showBottomDialog() {
        if (menuDialog == null) {
            menuDialog = DialogSheet(this, false).apply {
                setView(R.layout.menu_dialog_view)
                // If the sheet has no inflated view, no item listeners are attached and the sheet
                // shows without working items.
                inflatedView?.run {
                    // 关闭
                    findViewById<View>(R.id.rl_close_menu)?.setOnClickListener {
                        menuDialog?.dismiss()
                    }
                    //分享
                    findViewById<View>(R.id.rl_menu_share)?.setOnClickListener {
                        share()
                        menuDialog?.dismiss()
                    }
                    //history
                    findViewById<View>(R.id.rl_menu_history)?.setOnClickListener {
                        toHistory()
                        menuDialog?.dismiss()
                    }
                    //添加到
                    findViewById<View>(R.id.rl_menu_add_to)?.setOnClickListener {
                        addTo()
                        menuDialog?.dismiss()
                    }
                    //SETTING
                    findViewById<View>(R.id.rl_menu_setting)?.setOnClickListener {
                        toSetting()
                        menuDialog?.dismiss()
                    }
                }
                setRoundedCorners(true)
            }
        }
        menuDialog?.show();
    }

    private fun share() {
        // Acts only in browser mode with a page that has both a title and a URL; otherwise it
        // returns silently. The title goes out as the subject and the URL as the text through a
        // chooser.
        if (viewModel.isBrowser.value != true) {
            return
        }
        val pageInfo = manager.currentPage()
        pageInfo?.run {
            if (isPageInfoUnable(this)) return
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = "text/plain"
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, title)
            sendIntent.putExtra(Intent.EXTRA_TEXT, url)
            startActivity(
                Intent.createChooser(
                    sendIntent, getString(R.string.dialog_title_share)
                )
            )
        }

    }

    private fun toHistory() {
        GulfHistoryActivity.startToHistory(this)
    }

    private fun addTo() {
        // Uses the same guards as share, then hands the page's title and URL to the collection
        // dialog.
        if (viewModel.isBrowser.value != true) {
            return
        }
        manager.currentPage()?.run {
            if (isPageInfoUnable(this)) return
            AddToCollectionDialog.show(this@GulfBrowserActivity, title, url)
        }
    }

    private fun toSetting() {
        startActivity(Intent(this, SettingActivity::class.java))
    }

    /**
     * Returns true when the page is unusable because either field is null or empty; for example,
     * title "News" with url "" gives true.
     */
    private fun isPageInfoUnable(pageInfo: PageInfo): Boolean {
        return pageInfo.title.isNullOrEmpty() || pageInfo.url.isNullOrEmpty()
    }

    override fun onBackPressed() {
        // In browser mode the back key leaves the web view for home rather than stepping back
        // through page history; on home it asks before exiting.
        if (viewModel.isBrowser.value!!) {
            viewModel.showBrowser(false)
        } else {
            showExitDialog()
        }
    }

    /**
     * The four button lambdas below cast their argument to ImageView, so they must only receive
     * the bottom image buttons. Each one swaps the icon and toggles clickability, leaving the
     * enabled state alone.
     */
    private val mForwardEnable: (View) -> Unit = {
        it as ImageView
        it.setImageResource(R.mipmap.btn_page_forward)
        it.isClickable = true
    }
    private val mBackEnable: (View) -> Unit = {
        it as ImageView
        it.setImageResource(R.mipmap.btn_page_back)
        it.isClickable = true
    }
    private val mForwardUnEnable: (View) -> Unit = {
        it as ImageView
        it.setImageResource(R.mipmap.btn_right_disable)
        it.isClickable = false
    }
    private val mBackUnEnable: (View) -> Unit = {
        it as ImageView
        it.setImageResource(R.mipmap.btn_left_disable)
        it.isClickable = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // The share view model is application-scoped and outlives this activity. Clearing the URL
        // stops the next launch's currentUrl observer from switching straight into browser mode
        // with a stale page. A recreation keeps it, so the restored page fragment loads it again.
        if (isChangingConfigurations) return
        shareViewModel.run {
            currentUrl.value = ""
        }
    }
}
