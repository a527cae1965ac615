/*
 * Shows the disconnected home screen and drives a connect attempt from its button or its browser
 * entrance. A click reports where it came from, then runs in the fragment's lifecycle coroutine
 * scope: it checks the privacy policy, asks for VPN permission, picks the selected server zone
 * unless remote config forces smart connection, and asks CoreServiceManager to connect. Two
 * LiveData observers redraw the screen. One toggles the connection error tip. The other hides the
 * button and shrinks a progress cover while connecting, and restores the button and its click
 * listeners otherwise. A one-shot callback field, invoked by the activity result handler, turns
 * the VPN permission request into a suspend call.
 */
package com.galroro.nocardvpn.ui.fragment

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.VpnService
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.facebook.drawee.backends.pipeline.Fresco
import com.galroro.nocardvpn.MainActivity
import com.galroro.nocardvpn.R
import com.galroro.nocardvpn.config.RemoteConfigManager
import com.galroro.nocardvpn.core.manager.CoreServiceManager
import com.galroro.nocardvpn.core.manager.KVManager
import com.galroro.nocardvpn.core.manager.MainStateManager
import com.galroro.nocardvpn.core.manager.ServerRegionManager
import com.galroro.nocardvpn.databinding.FragmentHomeDisconnectedBinding
import com.galroro.nocardvpn.report.AppReport
import com.galroro.nocardvpn.ui.util.SupportUtils
import com.galroro.nocardvpn.ui.viewmodel.MainActivityViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class DisconnectedHomeFragment : Fragment(), CoroutineScope {
    private var _binding: FragmentHomeDisconnectedBinding? = null
    /**
     * Throws if read while _binding is null, that is before onCreateView or after onDestroy.
     */
    private val binding get() = _binding!!

    private lateinit var mMainActivityViewModel: MainActivityViewModel

    /**
     * Coroutines started with launch run in the fragment's lifecycleScope, so they are cancelled
     * when the fragment is destroyed.
     */
    override val coroutineContext: CoroutineContext = lifecycleScope.coroutineContext

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHomeDisconnectedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoping the view model to the host MainActivity shares it with that activity; the cast
        // fails if another activity hosts this fragment.
        mMainActivityViewModel =
            ViewModelProvider(activity as MainActivity).get(MainActivityViewModel::class.java)
        initView()
        initConnectionErrorTip()
        initConnecting()
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    private fun initView() {
        // The animated hand hint is shown at most once, because the flag is stored right after its
        // animation is set up.
        if (KVManager.getInstance(requireContext()).decode(
                false, "tap_to_connect_hand_had_shown", false
            )
        ) {
            binding.tapToConnectHand?.visibility = View.GONE
        } else {
            val uri = Uri.parse("asset://com.galroro.nocardvpn/tap_to_connect_hand.webp")
            val controller = Fresco.newDraweeControllerBuilder().setUri(uri)
                .setAutoPlayAnimations(true).build()
            binding.tapToConnectHand?.controller = controller
            KVManager.getInstance(requireContext()).encode(
                false, "tap_to_connect_hand_had_shown", true
            )
        }
        binding.btnConnect.setOnClickListener(this::btnConnectClickListener)
        binding.viewBrowserEntrance?.rootEntrance?.setOnClickListener { entranceBrowser(it) }
    }

    private fun btnConnectClickListener(view: View) {
        val mainActivity = activity as MainActivity
        // A non-null source is a one-shot label: it is reported once and cleared, so the next
        // click reports "main_button".
        val source = mainActivity.source
        if (source == null) {
            AppReport.reportClickConnect("main_button")
        } else {
            AppReport.reportClickConnect(source)
            mainActivity.source = null
        }
        binding.tapToConnectHand?.visibility = View.GONE

        // Each early return abandons the connect: a shown privacy confirm or a refused permission
        // stops the attempt before any server is chosen.
        launch {
            if (SupportUtils.checkToShowPrivacyPolicyConfirm(requireContext())) {
                return@launch
            }
            if (!requestVpnPermission()) {
                return@launch
            }
            // With a selected zone id, the zone is looked up by id; if remote config forces smart
            // connection it becomes null anyway, and null is passed to connect.
            val serverZone =
                ServerRegionManager.serverZoneIdSelectedAsLiveData.value?.let {
                    ServerRegionManager.obtainServerZoneById(it)
                }.let { if (RemoteConfigManager.isForceUseSmartConnection()) null else it }
            CoreServiceManager.connect(serverZone)
            mainActivity.isConnectBtnClicked = true
            // Listeners are detached so repeated taps cannot start a second connect;
            // initConnecting attaches them again once the state leaves the connecting group.
            binding.btnConnect.setOnClickListener(null)
            binding.viewBrowserEntrance?.rootEntrance?.setOnClickListener(null)
        }
    }

    private fun initConnectionErrorTip() {
        MainStateManager.isConnectionSuccessAsLiveData.observe(viewLifecycleOwner) { isSuccess ->
            if (!isSuccess) {
                binding.connErrorTip.visibility = View.VISIBLE
            } else {
                binding.connErrorTip.visibility = View.INVISIBLE
            }
        }
    }

    private fun initConnecting() {
        // Connecting, connected, fake-connecting and testing states all show the connecting title
        // and hide the button.
        MainStateManager.connectStateAsLiveData.observe(viewLifecycleOwner) { connectState ->
            if (MainStateManager.isConnecting(connectState) ||
                MainStateManager.isConnected(connectState) ||
                MainStateManager.isFakeConnecting(connectState) ||
                MainStateManager.isTesting(connectState)
            ) {
                binding.tapToConnectHand?.visibility = View.GONE
                binding.btnConnectTitle.setText(R.string.vs_core_service_state_connecting)
                binding.btnConnect.visibility = View.INVISIBLE
                val mWidth = binding.btnConnect.layoutParams.width
                val progressParams = binding.progressCover.layoutParams
                if (connectState.mProgress in 1..99) {
                    binding.progressCover.background = context?.let {
                        ContextCompat.getDrawable(it, R.drawable.progress_cover_background_normal)
                    }
                    // The cover narrows as progress grows: for a 300 px button at progress 40, the
                    // width is 60 / 100.0 * 300 = 180 px. Progress 0 leaves the cover unchanged.
                    progressParams.width = ((100 - connectState.mProgress) / 100.0 * mWidth).toInt()
                    binding.progressCover.layoutParams = progressParams
                    binding.progressCover.visibility = View.VISIBLE
                } else if (connectState.mProgress >= 100) {
                    binding.progressCover.visibility = View.GONE
                }
            } else {
                binding.btnConnectTitle.setText(R.string.vs_core_service_operate_connect)
                binding.btnConnect.visibility = View.VISIBLE
                binding.btnConnect.setOnClickListener(this::btnConnectClickListener)
                binding.viewBrowserEntrance?.rootEntrance?.setOnClickListener {
                    entranceBrowser(it)
                }
            }
        }
    }

    /**
     * Sets the browser-launch flag in the shared view model, then runs the same connect flow as
     * the main button.
     */
    fun entranceBrowser(view: View) {
        mMainActivityViewModel.setNeedLaunchBrowser(true)
        btnConnectClickListener(view)
        AppReport.reportBrowserEntrance(false)
    }

    private var requestVpnPermissionCallback: ((Boolean) -> Unit)? = null
    /**
     * Registered when the fragment is constructed, as the activity result API requires. It
     * forwards the result to the pending callback and reports a refusal.
     */
    private val requestVpnPermissionContract: ActivityResultLauncher<Unit> =
        registerForActivityResult(RequestVpnPermissionContract()) { granted ->
            requestVpnPermissionCallback?.invoke(granted)
            if (!granted) {
                AppReport.reportConnectionFail(null, "user rejects vpn permission")
            }
        }

    /**
     * The callback clears itself before resuming, so the continuation is resumed at most once, and
     * a result with no pending request is dropped.
     */
    private suspend fun requestVpnPermission(): Boolean {
        return suspendCoroutine { continuation ->
            requestVpnPermissionCallback = { granted ->
                requestVpnPermissionCallback = null
                continuation.resume(granted)
            }
            // If no activity can handle the intent, the request ends as refused.
            try {
                requestVpnPermissionContract.launch(Unit)
            } catch (e: ActivityNotFoundException) {
                requestVpnPermissionCallback?.invoke(false)
            }
        }
    }

    private class RequestVpnPermissionContract : ActivityResultContract<Unit, Boolean>() {

        override fun createIntent(context: Context, input: Unit): Intent {
            // Only reached when getSynchronousResult returned null, meaning prepare yields an
            // intent to show.
            return VpnService.prepare(context)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            // Any result code other than RESULT_OK, including a cancelled dialog, counts as
            // refused.
            return resultCode == Activity.RESULT_OK
        }

        // No prepare intent means the VPN permission is already granted
        override fun getSynchronousResult(
            context: Context, input: Unit
        ): SynchronousResult<Boolean>? {
            return if (VpnService.prepare(context) == null) SynchronousResult(true) else null
        }
    }
}
