/*
 * Drives the home screen while connected: buttons for disconnecting, adding time, re-connecting
 * and opening the browser, plus live download and upload rates. An add-time click only sets
 * addTime on the shared view model, and mAddTimeObserver runs addTime when addTimeAsLiveData emits
 * true, then resets the flag. addTime opens the lucky spin dialog at most once at a time. When the
 * spin finishes it tries interstitial "c4" and posts whether it showed to showRestartAdLiveData,
 * and AddTimeAdCloseListener posts false when that ad closes.
 */
package com.galroro.nocardvpn.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.galroro.nocardvpn.MainActivity
import com.galroro.nocardvpn.R
import com.galroro.nocardvpn.core.manager.CoreServiceManager
import com.galroro.nocardvpn.core.manager.TransStatsManager
import com.galroro.nocardvpn.databinding.FragmentHomeConnectedBinding
import com.galroro.nocardvpn.report.AppReport
import com.galroro.nocardvpn.ui.helper.TipDialogHelper
import com.galroro.nocardvpn.ui.viewmodel.MainActivityViewModel
import com.sdk.ssmod.IMSDK

/**
 * The view model may be passed in; otherwise onCreate fetches it from the hosting MainActivity.
 */
class ConnectedHomeFragment(
    private var mMainActivityViewModel: MainActivityViewModel? = null
) : Fragment() {

    private var _binding: FragmentHomeConnectedBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroy has cleared _binding.
     */
    private val binding get() = _binding!!
    /**
     * Set by addTime and cleared only when the spin dialog is dismissed.
     */
    private var isLuckySpinOngoingNow = false

    /**
     * Reacts only to true. Setting addTime back to false marks the request as handled.
     */
    private val mAddTimeObserver = Observer<Boolean> {
        if (it == true) {
            addTime()

            mMainActivityViewModel?.addTime = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored by the system with the no-argument constructor, the fragment takes the
        // activity's view model itself.
        mMainActivityViewModel = mMainActivityViewModel
            ?: ViewModelProvider(activity as MainActivity).get(MainActivityViewModel::class.java)

        // Owned by the fragment itself, so the subscription spans from onCreate to destruction
        // rather than the view's lifetime.
        mMainActivityViewModel?.addTimeAsLiveData?.observe(this, mAddTimeObserver)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentHomeConnectedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        initTrafficStats()
    }

    override fun onDestroy() {
        super.onDestroy()

        _binding = null
        mMainActivityViewModel?.addTimeAsLiveData?.removeObserver(mAddTimeObserver)
    }

    private fun initView() {
        binding.btnDisconnect.setOnClickListener {
            AppReport.reportClickDisconnect()
            TipDialogHelper.showDisconnectedTipDialog(requireActivity())
        }
        // A source stored on the activity is reported once and then cleared, so later clicks
        // report "main_button".
        binding.btnAddTime.setOnClickListener {
            (activity as MainActivity).let { mainActivity ->
                val source = mainActivity.source
                if (source != null) {
                    AppReport.reportClickAddTime(source)
                    mainActivity.source = null
                } else {
                    AppReport.reportClickAddTime("main_button")
                }
                // Does not open the dialog here; addTime runs from mAddTimeObserver when
                // addTimeAsLiveData emits true.
                mMainActivityViewModel?.addTime = true
            }

        }
        binding.fixNetworkLayout.setOnClickListener {
            CoreServiceManager.connect(null)
        }
        // The binding field is nullable, so the browser entrance is set up only when the inflated
        // layout contains it.
        binding.viewBrowserEntrance?.let {
            it.findViewById<ImageView>(R.id.iv_lock)?.setImageResource(R.mipmap.icon_global)
            it.setOnClickListener {
                (activity as MainActivity).launchBrowser()
                AppReport.reportBrowserEntrance(true)
            }
        }
    }

    private fun addTime() {
        // Only one lucky spin dialog at a time
        if (isLuckySpinOngoingNow) return
        // Set before the dialog opens, so a second true emission while it is open returns early.
        isLuckySpinOngoingNow = true

        TipDialogHelper.showLuckySpinDialog(
            requireActivity() as MainActivity,
            viewLifecycleOwner,
            onSpinFinished = {
                activity?.let {
                    // Yields false when the activity has no ad wrapper or the interstitial did not
                    // show.
                    val showAd = (it as MainActivity).vadPresenterWrapper
                        ?.showInterstitialAd("c4", AddTimeAdCloseListener()) ?: false
                    TipDialogHelper.showRestartAdLiveData.postValue(showAd)
                }
            },
            onSpinChance = {
                activity?.let {
                    (it as MainActivity).vadPresenterWrapper
                        ?.showRewardedAd("r1")
                }
            },
            onDialogDismiss = {
                isLuckySpinOngoingNow = false
            }
        )
    }

    private fun initTrafficStats() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, before
        // _binding is cleared.
        IMSDK.trafficStats.observe(viewLifecycleOwner) {
            // Each rate is shown as a number and a unit, both computed from the same raw value.
            binding.tvRateDownload.text = TransStatsManager.convertRate(it.rxRate)
            binding.tvRateUpload.text = TransStatsManager.convertRate(it.txRate)
            binding.tvUnitDownload.text = TransStatsManager.convertUnit(it.rxRate)
            binding.tvUnitUpload.text = TransStatsManager.convertUnit(it.txRate)
        }
    }
}
