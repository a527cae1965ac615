/*
 * Shows the connection panel inside MainActivity: a Lottie animation, a countdown timer and the
 * selected server region. After the view is created, one click listener and three LiveData sources
 * are wired to the views. MainStateManager's connect state drives the animation and the region
 * card colors, UpTimeHelper's remaining seconds drive the timer digits, and ServerRegionManager's
 * zone list and selected id drive the region name and flag. Every UI write goes through binding,
 * which exists only between onCreateView and onDestroyView, so every observer is tied to
 * viewLifecycleOwner and stops with the view.
 */
package com.galroro.nocardvpn.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.galroro.nocardvpn.MainActivity
import com.galroro.nocardvpn.MainApplication
import com.galroro.nocardvpn.R
import com.galroro.nocardvpn.core.helper.UpTimeHelper
import com.galroro.nocardvpn.core.manager.CONNECT_STATE
import com.galroro.nocardvpn.core.manager.MainStateManager
import com.galroro.nocardvpn.core.manager.ServerRegionManager
import com.galroro.nocardvpn.databinding.FragmentLottieBinding
import com.galroro.nocardvpn.ui.activity.ServerListActivity
import com.galroro.nocardvpn.ui.util.SupportUtils
import com.galroro.nocardvpn.util.ActivityUtils
import com.galroro.nocardvpn.util.RegionUtils

import java.time.LocalTime
import java.time.format.DateTimeFormatter

/**
 * Lottie Fragment that shown in [MainActivity]
 */
class LottieFragment : Fragment() {

    private var _binding: FragmentLottieBinding? = null
    /**
     * Throws if read while _binding is null, that is before onCreateView or after onDestroyView,
     * so it must only be used from view-lifecycle code.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to container
        // itself.
        _binding = FragmentLottieBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observers are registered only after the binding exists; LiveData hands each one its
        // current value once the view lifecycle is active, so the panel fills in from the present
        // state without waiting for a change.
        initView()
        initMainStateConnected()
        initUpTime()
        initServerZoneSelected()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped with the view, so a fragment kept on the back stack does not hold
        // the detached view hierarchy.
        _binding = null
    }

    /**
     * Init views listener.
     */
    private fun initView() {
        binding.containerServerRegion.setOnClickListener {
            // When this check returns true the click is consumed and the server list is not
            // opened.
            if (SupportUtils.checkToShowPrivacyPolicyConfirm(requireContext())) return@setOnClickListener
            val intent = Intent(requireContext(), ServerListActivity::class.java).apply {
                // The cast requires the host activity to be MainActivity; any other host throws
                // ClassCastException here.
                putExtra("autoRefresh", (activity as MainActivity).isAutoRefreshServerList)
            }
            ActivityUtils.safeStartActivityWithIntent(requireActivity(), intent)
        }
    }

    /**
     * Init MainStateConnected listener.
     */
    private fun initMainStateConnected() {
        MainStateManager.connectStateAsLiveData.observe(viewLifecycleOwner) {
            // Only CONNECTED counts as connected; every other state gets the disconnected look in
            // both handlers.
            changeBoxState(it.mState == CONNECT_STATE.CONNECTED)
            changeServerRegionContainerState(it.mState == CONNECT_STATE.CONNECTED)
        }
    }

    /**
     * Init UpTime listener.
     */
    private fun initUpTime() {
        UpTimeHelper.upTimeRemainingTimeAsLiveData.observe(viewLifecycleOwner) {
            refreshRemainingSecondsConnected(it)
        }
    }

    /**
     * Init ServerZoneSelected listener.
     */
    private fun initServerZoneSelected() {
        ServerRegionManager.apply {
            serverZoneListAsLiveData.observe(viewLifecycleOwner) {
                // The list observer redraws with the already selected id, so name and flag lookups
                // that ran before the list arrived are done again; the cast throws if no id has
                // been selected yet.
                val serverZoneId = serverZoneIdSelectedAsLiveData.value as String
                displayServerZoneSelected(serverZoneId)
            }
            serverZoneIdSelectedAsLiveData.observe(viewLifecycleOwner) {
                displayServerZoneSelected(it)
            }
        }
    }

    /**
     * Change Box state UI.
     */
    private fun changeBoxState(isConnected: Boolean) {
        // Pausing first covers both branches; when disconnected, the animation stays stopped and
        // progress 0f shows its first frame.
        binding.lottieAnimationView.pauseAnimation()
        if (isConnected) {
            binding.lottieAnimationView.playAnimation()
            binding.containerTimer.visibility = View.VISIBLE
        } else {
            binding.lottieAnimationView.progress = 0f
            // INVISIBLE rather than GONE keeps the timer's space, so the layout does not shift
            // when the state changes.
            binding.containerTimer.visibility = View.INVISIBLE
        }
    }

    /**
     * Change server region container UI.
     */
    private fun changeServerRegionContainerState(isConnected: Boolean) {
        // The four resource ids are chosen together from one flag, so the card background, name
        // color and both dividers always match the same state.
        var bgServerRegion: Int
        var tvZoneNameColor: Int
        var bgDividerA: Int
        var ivDividerB: Int
        if (isConnected) {
            bgServerRegion = R.drawable.bg_connected_server
            tvZoneNameColor = R.color.color_region_name_connected
            bgDividerA = R.color.color_divider_a_connected
            ivDividerB = R.mipmap.ic_divider_b_connected
        } else {
            bgServerRegion = R.drawable.bg_disconnected_server
            tvZoneNameColor = R.color.color_region_name_disconnected
            bgDividerA = R.color.color_divider_a_disconnected
            ivDividerB = R.mipmap.ic_divider_b_disconnected
        }
        binding.containerServerRegion.background =
            AppCompatResources.getDrawable(requireContext(), bgServerRegion)
        binding.tvZoneName.setTextColor(
            AppCompatResources.getColorStateList(
                requireContext(),
                tvZoneNameColor
            )
        )
        binding.dividerA.setBackgroundResource(bgDividerA)
        binding.dividerB.setImageResource(ivDividerB)
    }

    /**
     * Refresh remaining seconds UI.
     */
    private fun refreshRemainingSecondsConnected(seconds: Long) {
        // Only values from 0 to 86399 are shown; anything else leaves the previous digits in
        // place, since LocalTime.ofSecondOfDay cannot take a day or more.
        if (seconds !in 0 until 86400) return
        // For example, 3725 seconds becomes 01:02:05, which the substrings below split into "01",
        // "02" and "05".
        val localTime = LocalTime.ofSecondOfDay(seconds)
        val formatTime = localTime.format(DateTimeFormatter.ofPattern("HH:mm:ss"))
        // The fixed indexes rely on the HH:mm:ss pattern always producing eight characters with
        // two-digit fields.
        binding.tvHour.text = formatTime.substring(0, 2)
        binding.tvMinute.text = formatTime.substring(3, 5)
        binding.tvSecond.text = formatTime.substring(6, 8)
    }

    /**
     * Display ServerZone Selected.
     */
    private fun displayServerZoneSelected(serverZoneId: String) {
        binding.tvZoneName.text = ServerRegionManager.obtainServerRegionNameById(serverZoneId)
        // The flag falls back to an empty country when no zone matches the id; Glide is bound to
        // the application, so the load is not tied to this fragment's lifecycle.
        Glide.with(MainApplication.instance)
            .load(
                RegionUtils.getRegionFlagImageResource(
                    MainApplication.instance,
                    ServerRegionManager.obtainServerZoneById(serverZoneId)?.country ?: ""
                )
            ).into(binding.ivZoneFlag)
    }
}
