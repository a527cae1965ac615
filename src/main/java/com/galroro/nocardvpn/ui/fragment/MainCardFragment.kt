/*
 * Drives the main screen's connection card: it shows the disconnected or connected card group,
 * animates the switch between them, and shows the selected server region and remaining up-time,
 * all from LiveData observed on the view lifecycle. Connection-state updates go through
 * updateCardServerState, which sets text, visibility, animations and the tap listener, and then
 * through updateCardState, which paints a gradient sized to the new text. A tap on the
 * disconnected card runs toConnect in a coroutine that passes the privacy check, waits for VPN
 * permission through the activity-result contract and callback, and then asks CoreServiceManager
 * to connect. The tap listener is removed after a connect request and restored when the state
 * becomes STOPPED.
 */
package com.galroro.nocardvpn.ui.fragment

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.net.VpnService
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.AnticipateOvershootInterpolator
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.galroro.nocardvpn.MainActivity
import com.galroro.nocardvpn.MainApplication
import com.galroro.nocardvpn.R
import com.galroro.nocardvpn.config.RemoteConfigManager
import com.galroro.nocardvpn.core.helper.UpTimeHelper
import com.galroro.nocardvpn.core.manager.CONNECT_STATE
import com.galroro.nocardvpn.core.manager.CoreServiceManager
import com.galroro.nocardvpn.core.manager.MainStateManager
import com.galroro.nocardvpn.core.manager.ServerRegionManager
import com.galroro.nocardvpn.databinding.FragmentMainCardBinding
import com.galroro.nocardvpn.report.AppReport
import com.galroro.nocardvpn.ui.activity.BaseActivity
import com.galroro.nocardvpn.ui.activity.ServerListActivity
import com.galroro.nocardvpn.ui.util.SupportUtils
import com.galroro.nocardvpn.util.ActivityUtils
import com.galroro.nocardvpn.util.RegionUtils
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MainCardFragment : Fragment(), CoroutineScope {
    /**
     * Coroutines started with launch in toConnect use the fragment's lifecycleScope context, so
     * they run on the main thread and are cancelled when the fragment is destroyed, not when only
     * its view is.
     */
    override val coroutineContext: CoroutineContext = lifecycleScope.coroutineContext

    /**
     * Inflated on first access, which is onCreateView; every later access returns the same view
     * hierarchy.
     */
    private val binding by lazy {
        FragmentMainCardBinding.inflate(layoutInflater)
    }

    /**
     * Each animation is loaded once on first use and the same instance is restarted on every later
     * state update.
     */
    private val disconnectCardShakeAnim: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.card_disconnected_shake_anim)
    }

    private val disconnectCardShakeHardAnim: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.card_disconnected_shake_hard_anim)
    }

    /**
     * Its listener is replaced on every CONNECTED update, so only the latest listener swaps the
     * card groups when it ends.
     */
    private val disconnectCardDismissAnim: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.card_disconnected_dismiss)
    }

    private val disconnectCardBagDismissAnim: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.card_disconnected_bag_dismiss)
    }

    private val connectedCardAppearAnim: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.card_connected_appear)
    }

    /**
     * Set by TESTING or CONNECTING, and cleared only in the CONNECTED branch, where it chooses
     * between the animated dismiss and an instant group swap.
     */
    private var duringConnecting = false
    private var connectState: CONNECT_STATE = CONNECT_STATE.IDLE

    /**
     * Set by requestVpnPermission for the duration of one request; the result handler below
     * resumes the waiting coroutine through it.
     */
    private var requestVpnPermissionCallback: ((Boolean) -> Unit)? = null

    /**
     * Registered in a property initializer so registration happens while the fragment is being
     * constructed, before it is created, as the Activity Result API requires.
     */
    private val requestVpnPermissionContract =
        registerForActivityResult(RequestVpnPermissionContract()) { granted ->
            requestVpnPermissionCallback?.invoke(granted)

            // The callback runs first, so the waiting coroutine is resumed before the refusal is
            // reported. The ActivityNotFoundException path calls the callback directly and is not
            // reported here.
            if (!granted) {
                AppReport.reportConnectionFail(
                    errorCode = null,
                    errorMessage = "user rejects vpn permission",
                )
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners are wired before the observers, so the first state delivered can replace the
        // disconnected card's listener consistently.
        initView()
        initMainStateConnected()
        initUpTime()
        initServerSelected()
    }

    /**
     * The region name, description and flag come from the zone list, so the display is redrawn
     * both when the list changes and when the selected id changes.
     */
    private fun initServerSelected() {
        ServerRegionManager.serverZoneListAsLiveData.observe(viewLifecycleOwner) {
            // A list update has no id of its own, so the currently selected id is re-rendered
            // against the new list.
            val serverZoneIdSelected = ServerRegionManager.serverZoneIdSelectedAsLiveData.value!!
            displayServerZoneSelected(serverZoneIdSelected)
        }

        ServerRegionManager.serverZoneIdSelectedAsLiveData.observe(viewLifecycleOwner) {
            displayServerZoneSelected(it)
        }
    }

    /**
     * Both card groups get the same region name, description and flag, so the selection is already
     * shown in whichever group becomes visible. When no zone matches the id, an empty region code
     * is passed to the flag lookup.
     */
    private fun displayServerZoneSelected(serverZoneIdSelected: String) {
        val regionName = ServerRegionManager.obtainServerRegionNameById(serverZoneIdSelected)
        val regionDesc = ServerRegionManager.obtainServerRegionDescById(serverZoneIdSelected)
        binding.mainCardConnectedServerRegionName.text = regionName
        binding.mainCardConnectedServerRegionDesc.text = regionDesc
        val icon = RegionUtils.getRegionFlagImageResource(
            context = MainApplication.instance,
            regionCode = ServerRegionManager.obtainServerZoneById(serverZoneIdSelected)?.country ?: ""
        )
        binding.mainCardConnectedServerRegionIcon.setImageResource(icon)

        binding.mainCardDisconnectServerRegionName.text = regionName
        binding.mainCardDisconnectServerRegionDesc.text = regionDesc
        binding.mainCardDisconnectServerRegionIcon.setImageResource(icon)
    }

    private fun initUpTime() {
        UpTimeHelper.upTimeRemainingTimeAsLiveData.observe(viewLifecycleOwner) {
            refreshRemainTimes(it)
        }
    }

    private fun refreshRemainTimes(remainTime: Long) {
        // Only values from 0 up to 23:59:59 in seconds (86399) are shown.
        // Other values leave the previous digits in place. For example, 3725 formats as
        // "01:02:05", giving hour "01", minute "02" and second "05".
        if (remainTime < 0 || remainTime > (23 * 60 * 60 + 59 * 60 + 59)) return

        val result = LocalTime.ofSecondOfDay(remainTime)
            .format(DateTimeFormatter.ofPattern("HH:mm:ss"))

        // Fixed indices work because "HH:mm:ss" always has eight characters, with colons at
        // indices 2 and 5.
        binding.hour.text = result.substring(0, 2)
        binding.minute.text = result.substring(3, 5)
        binding.second.text = result.substring(6, 8)
    }

    private fun initMainStateConnected() {
        // Each state update first drives the card text, visibility and animations and then
        // restyles the status text, so the gradient is measured from the new text.
        MainStateManager.connectStateAsLiveData.observe(viewLifecycleOwner) {
            updateCardServerState(it.mState)
            updateCardState(it.mState)
        }
    }

    /**
     * Records the state and updates card visibility, status text, animation and tap listener; the
     * gradient is left to updateCardState.
     */
    private fun updateCardServerState(state: CONNECT_STATE) {
        connectState = state
        when (state) {
            // TESTING and CONNECTING show the connecting text with the hard shake. clearAnimation
            // first makes a repeated update restart the shake from its beginning.
            CONNECT_STATE.TESTING,
            CONNECT_STATE.CONNECTING -> {
                duringConnecting = true
                binding.mainCardDisconnectState.text = resources.getString(R.string.vs_core_service_state_connecting)
                binding.mainCardDisconnect.apply {
                    this.clearAnimation()
                    this.startAnimation(disconnectCardShakeHardAnim)
                }
            }
            // Shows the disconnected group and restores the tap listener that toConnect removed,
            // so the user can try again.
            CONNECT_STATE.STOPPED -> {
                binding.mainCardDisconnectGroup.visibility = View.VISIBLE
                binding.mainCardConnectedGroup.visibility = View.GONE

                binding.mainCardDisconnect.apply {
                    this.clearAnimation()
                    this.startAnimation(disconnectCardShakeAnim)
                }
                binding.mainCardDisconnectState.text =
                    resources.getString(R.string.vs_status_disconnected)

                binding.mainCardDisconnect.setOnClickListener(this::toConnect)
            }

            // The group swap is deferred to the end of the dismiss animation only when a connect
            // attempt was seen. Otherwise, for example when the first delivered state is already
            // CONNECTED, the groups switch at once with no animation.
            CONNECT_STATE.CONNECTED -> {
                binding.mainCardDisconnect.clearAnimation()

                // The listener is attached before the animation starts so its onAnimationEnd is
                // the one that runs.
                disconnectCardDismissAnim.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart (animation: Animation?) {}
                    override fun onAnimationEnd (animation: Animation?) {
                        binding.mainCardDisconnectGroup.visibility = View.GONE
                        binding.mainCardConnectedGroup.visibility = View.VISIBLE

                        // After the swap, the connected card plays its appear animation with an
                        // interpolator that pulls back and then overshoots.
                        connectedCardAppearAnim.interpolator = AnticipateOvershootInterpolator()
                        binding.mainCardConnectedTotal.startAnimation(connectedCardAppearAnim)
                    }
                    override fun onAnimationRepeat (animation: Animation?) {}
                })

                if (duringConnecting) {
                    // The card and its bag dismiss together; only the card's animation carries the
                    // listener that switches groups.
                    binding.mainCardDisconnect.startAnimation(disconnectCardDismissAnim)
                    binding.mainCardDisconnectBag.startAnimation(disconnectCardBagDismissAnim)
                } else {
                    binding.mainCardDisconnectGroup.visibility = View.GONE
                    binding.mainCardConnectedGroup.visibility = View.VISIBLE
                }

                duringConnecting = false
            }
            // IDLE only restarts the light shake and leaves visibility, text and listener as they
            // are.
            CONNECT_STATE.IDLE -> {
                binding.mainCardDisconnect.apply {
                    this.clearAnimation()
                    this.startAnimation(disconnectCardShakeAnim)
                }
            }
            else -> {}
        }
    }

    /**
     * Called after updateCardServerState, so the text it measures is the current one. Each
     * gradient runs horizontally from x 0 to the measured text width, with colour stops spread
     * evenly because positions are null, and REPEAT tiles it past that width. useIslamicStyle on
     * the host activity picks one of two palettes.
     */
    private fun updateCardState(state: CONNECT_STATE) {
        when (state) {
            // CONNECTED sets the connected label and styles it with a four-stop or three-stop
            // gradient, depending on the palette.
            CONNECT_STATE.CONNECTED -> {
                binding.mainCardConnectedState.setText(R.string.vs_status_connected)
                binding.mainCardConnectedState.paint.apply {
                    shader = if ((activity as BaseActivity).useIslamicStyle) {
                        LinearGradient(
                            0f, 0f,
                            measureText(binding.mainCardConnectedState.text.toString()), 0f,
                            intArrayOf(
                                Color.parseColor("#FFFFDA8B"),
                                Color.parseColor("#FFFFDA8B"),
                                Color.parseColor("#FFFFF189"),
                                Color.parseColor("#FFDFEEBB"),
                            ),
                            null,
                            Shader.TileMode.REPEAT,
                        )
                    } else {
                        LinearGradient(
                            0f, 0f,
                            measureText(binding.mainCardConnectedState.text.toString()), 0f,
                            intArrayOf(
                                Color.parseColor("#FF4F95FF"),
                                Color.parseColor("#FF00FAFF"),
                                Color.parseColor("#FF54A7FE"),
                            ),
                            null,
                            Shader.TileMode.REPEAT,
                        )
                    }
                }
            }
            // IDLE sets the disconnected label itself, because updateCardServerState leaves the
            // text unchanged for IDLE.
            CONNECT_STATE.IDLE -> {
                binding.mainCardDisconnectState.setText(R.string.vs_status_disconnected)
                binding.mainCardDisconnectState.paint.apply {
                    shader = if ((activity as BaseActivity).useIslamicStyle) {
                        LinearGradient(
                            0f, 0f,
                            measureText(binding.mainCardDisconnectState.text.toString()), 0f,
                            intArrayOf(
                                Color.parseColor("#A8FFFFFF"),
                                Color.parseColor("#FFFFFFFF"),
                                Color.parseColor("#96FFFFFF"),
                            ),
                            null,
                            Shader.TileMode.REPEAT,
                        )
                    } else {
                        LinearGradient(
                            0f, 0f,
                            measureText(binding.mainCardDisconnectState.text.toString()), 0f,
                            intArrayOf(
                                Color.parseColor("#36FFFFFF"),
                                Color.parseColor("#FFA0A0A0"),
                                Color.parseColor("#3BBEBEBE"),
                            ),
                            null,
                            Shader.TileMode.REPEAT,
                        )
                    }
                }
            }
            else -> {
                // Other states keep the text updateCardServerState wrote, such as the connecting
                // label for TESTING or CONNECTING, and only repaint it with the disconnected
                // palette.
                binding.mainCardDisconnectState.paint.apply {
                    shader = if ((activity as BaseActivity).useIslamicStyle) {
                        LinearGradient(
                            0f, 0f,
                            measureText(binding.mainCardDisconnectState.text.toString()), 0f,
                            intArrayOf(
                                Color.parseColor("#A8FFFFFF"),
                                Color.parseColor("#FFFFFFFF"),
                                Color.parseColor("#96FFFFFF"),
                            ),
                            null,
                            Shader.TileMode.REPEAT,
                        )
                    } else {
                        LinearGradient(
                            0f, 0f,
                            measureText(binding.mainCardDisconnectState.text.toString()), 0f,
                            intArrayOf(
                                Color.parseColor("#36FFFFFF"),
                                Color.parseColor("#FFA0A0A0"),
                                Color.parseColor("#3BBEBEBE"),
                            ),
                            null,
                            Shader.TileMode.REPEAT,
                        )
                    }
                }
            }
        }
    }

    private fun initView() {
        // Both server rows open the same list, so the region can be changed from either card
        // group.
        binding.mainCardDisconnect.setOnClickListener(this::toConnect)
        binding.mainCardDisconnectServer.setOnClickListener(this::toServerList)
        binding.mainCardConnectedServer.setOnClickListener(this::toServerList)
    }

    private fun toConnect(view: View) {
        // The click is reported before any check, so it is counted even when the privacy check or
        // permission stops the attempt.
        AppReport.reportClickConnect(position = "main_card")

        launch {
            // A true result from the privacy check ends the attempt, and the user has to tap
            // again.
            if (SupportUtils.checkToShowPrivacyPolicyConfirm(requireContext())) {
                return@launch
            }

            // Suspends until the permission result arrives; a refusal or a missing permission
            // screen ends the attempt.
            if (!requestVpnPermission()) {
                return@launch
            }

            // The selected id is turned into a zone. The result becomes null when no id is set, no
            // zone matches it, or remote config forces smart connection. For example, with a valid
            // selection and forcing off, that zone is passed; with forcing on, null is passed.
            val zone = ServerRegionManager.serverZoneIdSelectedAsLiveData.value
                ?.let(ServerRegionManager::obtainServerZoneById)
                ?.takeUnless { RemoteConfigManager.isForceUseSmartConnection() }

            CoreServiceManager.connect(zone)

            (activity as MainActivity).isConnectBtnClicked = true
            // Removing the listener stops repeated taps from starting more connect requests until
            // STOPPED sets it again.
            binding.mainCardDisconnect.setOnClickListener(null)
        }
    }

    /**
     * Suspends until the permission result arrives through requestVpnPermissionCallback. The
     * callback clears itself before resuming, so a second result cannot resume the same
     * continuation twice. If launching throws ActivityNotFoundException, the request ends as
     * refused.
     */
    private suspend fun requestVpnPermission() = suspendCoroutine { continuation ->
        requestVpnPermissionCallback = {
            requestVpnPermissionCallback = null
            continuation.resume(it)
        }

        // For a permission that is already held, the contract's synchronous result delivers true
        // without showing any screen.
        try {
            requestVpnPermissionContract.launch(Unit)
        } catch (e: ActivityNotFoundException) {
            requestVpnPermissionCallback?.invoke(false)
        }
    }

    /**
     * Uses the same privacy gate as toConnect, then opens the server list and passes
     * MainActivity's auto-refresh flag as the "autoRefresh" extra.
     */
    private fun toServerList(view: View) {
        if (SupportUtils.checkToShowPrivacyPolicyConfirm(requireContext())) {
            return
        }

        val intent = Intent(requireContext(), ServerListActivity::class.java)
        intent.putExtra("autoRefresh", (activity as MainActivity).isAutoRefreshServerList)
        ActivityUtils.safeStartActivityWithIntent(requireActivity(), intent)
    }

    /**
     * Turns the VPN consent flow into a Boolean result: true when consent is already held or the
     * user approves, false otherwise.
     */
    private class RequestVpnPermissionContract: ActivityResultContract<Unit, Boolean>() {
        override fun createIntent(context: Context, input: Unit): Intent {
            // Only reached when getSynchronousResult returned null, which means VpnService.prepare
            // gave a consent intent for this context.
            return VpnService.prepare(context)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            // Any code other than RESULT_OK, including a cancelled consent screen, counts as
            // refused.
            return resultCode == Activity.RESULT_OK
        }

        override fun getSynchronousResult(
            context: Context,
            input: Unit
        ): SynchronousResult<Boolean>? {
            // VpnService.prepare returns null when the app already holds VPN consent, so true is
            // delivered at once; otherwise null lets the launcher start the consent screen.
            return if(VpnService.prepare(context) != null) {
                null
            } else {
                SynchronousResult(true)
            }
        }
    }

}
