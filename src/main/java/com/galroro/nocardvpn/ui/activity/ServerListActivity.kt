/*
 * Lists server zones and connects to the one the user taps, asking for VPN permission first and
 * finishing the screen once a connection is requested. Several LiveData sources feed the screen:
 * the zone list updates the adapter and shows a refresh toast, the refreshing flag shows a loading
 * toast, and the geo-restriction flag opens a legal notices dialog. A refresh runs on the IO
 * dispatcher, either from the refresh button or once at creation when the "autoRefresh" extra is
 * true. VPN permission goes through an activity-result contract, which a suspend function bridges
 * to a coroutine.
 */
package com.galroro.nocardvpn.ui.activity

import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Bundle
import android.util.Log
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.galroro.nocardvpn.MainApplication
import com.galroro.nocardvpn.R
import com.galroro.nocardvpn.core.manager.CoreServiceManager
import com.galroro.nocardvpn.core.manager.FetchResponseManager
import com.galroro.nocardvpn.core.manager.ServerRegionManager
import com.galroro.nocardvpn.databinding.ActivityServerListBinding
import com.galroro.nocardvpn.report.AppReport
import com.galroro.nocardvpn.ui.adapter.ServerListRecyclerViewAdapter
import com.galroro.nocardvpn.ui.helper.TipDialogHelper
import com.galroro.nocardvpn.util.ToastUtils
import com.sdk.ssmod.api.http.beans.FetchResponse
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ServerListActivity : CommonActivity(), CoroutineScope {

    /**
     * lifecycleScope's context is reused, so every launch here is cancelled when the activity is
     * destroyed.
     */
    override val coroutineContext = lifecycleScope.coroutineContext

    private lateinit var bindings: ActivityServerListBinding

    private lateinit var serverListRvAdapter: ServerListRecyclerViewAdapter

    /**
     * Holds the resume action for a suspended requestVpnPermission call, and is cleared as soon as
     * it runs so a continuation is resumed only once.
     */
    private var requestVpnPermissionCallback: ((Boolean) -> Unit)? = null
    /**
     * Registered during construction because registerForActivityResult must be called before the
     * activity is started. A rejection is reported even when no callback is waiting.
     */
    private val requestVpnPermissionContract = registerForActivityResult(
        RequestVpnPermissionContract()
    ) { isGranted ->
        requestVpnPermissionCallback?.invoke(isGranted)
        // request vpn permission fail
        if (!isGranted) {
            AppReport.reportConnectionFail(null, "user rejects vpn permission")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindings = ActivityServerListBinding.inflate(layoutInflater)
        setContentView(bindings.root)
        initView()
        initServerZoneList()
        initOnLoading()
        initAutoRefresh()
        FetchResponseManager.isGeoRestricted.observe(this, this@ServerListActivity::onGeoRestrictionChanged)
    }

    private fun initView() {
        bindings.backBtn.setOnClickListener {
            onBackPressed()
        }
        bindings.serversRefreshBtn.setOnClickListener {
            refreshServerZoneList()
        }
        initServerListRecyclerView()
    }

    private fun refreshServerZoneList() {
        launch(Dispatchers.IO) {
            try {
                AppReport.reportServerRefreshStart(source = "page_server")
                // On success the refreshing flag is not reset here, so clearing it is left to
                // FetchResponseManager.
                FetchResponseManager.obtainFromNetwork()
                AppReport.reportServerRefreshFinish(source = "page_server", result = "1")
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    // Resets the refreshing flag on failure so the loading state does not stay on
                    // after an exception.
                    FetchResponseManager.fetchResponseRefreshingAsLiveData.postValue(false)
                    ToastUtils.showToast(
                        MainApplication.instance,
                        getString(R.string.vs_common_tips_network_unavailable)
                    )
                    AppReport.reportServerRefreshFinish(
                        "page_server",
                        "0",
                        null,
                        e.toString()
                    )
                }
            }
        }
    }

    private fun initServerListRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // A click suspends until permission is answered and only connects and finishes the screen
        // when it was granted.
        serverListRvAdapter = ServerListRecyclerViewAdapter(object : ServerListRecyclerViewAdapter.IItemCallback {
            override fun onItemClick(serverZone: FetchResponse.ServerZone) {
                launch(Dispatchers.Main) {
                    AppReport.reportConnectionStart(source = "page_server_item_click")
                    if (!requestVpnPermission()) {
                        return@launch
                    }
                    CoreServiceManager.connect(serverZone)
                    this@ServerListActivity.finish()
                }
            }
        })
        bindings.serverListRv.adapter = serverListRvAdapter
        bindings.serverListRv.layoutManager = layoutManager
        bindings.serverListRv.itemAnimator =
            DefaultItemAnimator()
    }

    /**
     * The callback is stored before the contract is launched, because an already-granted
     * permission yields a synchronous result that still has to find the callback in place.
     */
    private suspend fun requestVpnPermission() = suspendCoroutine { continuation ->
        requestVpnPermissionCallback = { isGranted ->
            requestVpnPermissionCallback = null
            continuation.resume(isGranted)
        }
        requestVpnPermissionContract.launch(Unit)
    }

    /**
     * Starts at -1 so the first two emissions only count up (-1 to 0, then 0 to 1) and toast
     * nothing. From the third emission onward each non-null list shows the success toast.
     */
    private var firstLaunchCount = -1

    private fun initServerZoneList() {
        ServerRegionManager.serverZoneListAsLiveData.observe(this) {
            // A null list leaves the adapter unchanged but still counts toward the first two
            // silent emissions.
            if (null != it) {
                serverListRvAdapter.setServerZones(it)
            }

            if (firstLaunchCount < 1) {   // first launch
                firstLaunchCount++;
            } else {
                if (null != it) {
                    ToastUtils.showToast(
                        MainApplication.instance,
                        getString(R.string.vs_feature_region_refresh_tips_success)
                    )
                }
            }
        }
    }

    private fun initOnLoading() {
        FetchResponseManager.fetchResponseRefreshingAsLiveData.observe(this) {
            Log.w("NCAPP","isRefreshing=" + it)
            showLoadingTip(it)
        }
    }

    private fun showLoadingTip(isLoading: Boolean) {
        // Only true shows a toast; false shows nothing and dismisses nothing.
        if (isLoading) {
            ToastUtils.showToast(
                MainApplication.instance,
                getString(R.string.vs_feature_region_refresh_tips_loading)
            )
        }
    }

    @Suppress("SENSELESS_COMPARISON")
    private fun initAutoRefresh() {
        // Without extras no refresh runs.
        val bundle = intent?.extras ?: return
        val isAutoRefresh = bundle.get("autoRefresh")
        // bundle.get returns Any?, so only a stored Boolean true matches; a string "true" or a
        // missing key does not.
        if (isAutoRefresh == true) { refreshServerZoneList() }
    }

    private fun onGeoRestrictionChanged(isGeoRestricted: Boolean) {
        // False returns early and does not dismiss a dialog that is already shown.
        if (!isGeoRestricted) { return }
        TipDialogHelper.showLegalNoticesDialog(this)
    }

    private class RequestVpnPermissionContract : ActivityResultContract<Unit, Boolean>() {
        override fun createIntent(context: Context, input: Unit): Intent {
            // Only reached when prepare returned an intent, since getSynchronousResult handles the
            // null case first.
            return VpnService.prepare(context)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            // Any result other than RESULT_OK, including cancelling the system dialog, counts as
            // denied.
            return resultCode == RESULT_OK
        }

        // append RESULT_OK to callback synchronously if VPN permission is already granted
        override fun getSynchronousResult(context: Context, input: Unit): SynchronousResult<Boolean>? {
            return if (VpnService.prepare(context) != null) {
                null
            } else {
                SynchronousResult(true)
            }
        }
    }
}
