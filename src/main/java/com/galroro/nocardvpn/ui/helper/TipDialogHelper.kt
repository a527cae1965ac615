package com.galroro.nocardvpn.ui.helper

import android.app.Activity
import android.app.Dialog
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.galroro.nocardvpn.MainActivity
import com.galroro.nocardvpn.R
import com.galroro.nocardvpn.core.helper.UpTimeHelper
import com.galroro.nocardvpn.core.manager.CoreServiceManager
import com.galroro.nocardvpn.report.AppReport
import com.galroro.nocardvpn.ui.dialog.CongratulationsDialog
import com.galroro.nocardvpn.ui.dialog.DisconnectedTipDialog
import com.galroro.nocardvpn.ui.dialog.IClickListener
import com.galroro.nocardvpn.ui.dialog.LegalNoticesDialog
import com.galroro.nocardvpn.ui.dialog.LuckySpinDialog
import com.galroro.nocardvpn.util.GooglePlayUtils
import java.time.Duration
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Opens the tip dialogs of the main screens.
 */
object TipDialogHelper {

    /**
     * The wheel is stopped 500 ms after it starts and then slows down over 40 frames of 50 ms, so
     * it stands still after about 2.5 s.
     */
    private const val LUCKY_SPIN_DURATION_MILLIS = 3000L

    /** True while the add-time interstitial is showing, so the restart ad is not shown over it. */
    val showRestartAdLiveData = MutableLiveData<Boolean>()

    /** The service is not available in this region (geo-restricted, or the VPN is unavailable). */
    fun showLegalNoticesDialog(activity: Activity) {
        // A finishing activity cannot host a new dialog window, so the call is dropped.
        if (activity.isFinishing) return
        val dialog = LegalNoticesDialog(activity)
        dialog.onConfirmListener = object : LegalNoticesDialog.OnConfirmListener {
            override fun onConfirmBtnClick() {
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    /** Asks before disconnecting; the will-disconnect native ad "n1" shows in it when loaded. */
    fun showDisconnectedTipDialog(activity: Activity) {
        if (activity.isFinishing) return
        val dialog = DisconnectedTipDialog(activity)
        // This stays null when the activity is not MainActivity or when "n1" is not loaded with
        // type 2.
        dialog.nativeAdView = (activity as? MainActivity)?.vadPresenterWrapper
            ?.takeIf { it.isLoaded("n1", 2) }
            ?.getVadNativeAdView("n1")
        dialog.onConfirmListener = object : DisconnectedTipDialog.OnConfirmListener {
            override fun onConfirmBtnClick() {
                AppReport.reportDisconnectDialogOk()
                dialog.dismiss()
                CoreServiceManager.disconnect()
            }
        }
        dialog.onNegateListener = object : DisconnectedTipDialog.OnNegateListener {
            override fun onNegateBtnClick() {
                AppReport.reportDisconnectDialogCancel()
                dialog.dismiss()
            }
        }
        dialog.show()
        // This is reported after show(), so a call dropped by the finishing check is never
        // counted.
        AppReport.reportDisconnectDialogShow()
    }

    /**
     * Spins the wheel, then tells the won minutes in the congratulations dialog. Claim adds them
     * and calls [onSpinFinished]; double rewards adds them and calls [onSpinChance].
     * [onDialogDismiss] runs when the flow ends.
     */
    fun showLuckySpinDialog(
        activity: MainActivity,
        lifecycleOwner: LifecycleOwner,
        onSpinFinished: () -> Unit,
        onSpinChance: () -> Unit,
        onDialogDismiss: () -> Unit,
    ) {
        val luckySpinDialog = LuckySpinDialog(activity)
        // The wheel's result is read once its surface is gone, i.e. after the dismissal.
        luckySpinDialog.setOnDismissListener {
            val minutes = luckySpinDialog.addTimeResult
            // A result of 0 or less, or a finishing activity, ends the flow here with no
            // congratulations dialog. onDialogDismiss runs exactly once on either path.
            if (minutes <= 0 || activity.isFinishing) {
                onDialogDismiss()
            } else {
                showCongratulationsDialog(activity, minutes, onSpinFinished, onSpinChance, onDialogDismiss)
            }
        }
        luckySpinDialog.show()
        // The timer is tied to lifecycleOwner. If the owner is destroyed first, the delay is
        // cancelled and this dismissal never runs.
        lifecycleOwner.lifecycleScope.launch {
            delay(LUCKY_SPIN_DURATION_MILLIS)
            luckySpinDialog.dismiss()
        }
    }

    private fun showCongratulationsDialog(
        activity: MainActivity,
        minutes: Int,
        onSpinFinished: () -> Unit,
        onSpinChance: () -> Unit,
        onDialogDismiss: () -> Unit,
    ) {
        val dialog = CongratulationsDialog(activity)
        dialog.message = activity.getString(R.string.lucky_spin_result_message, minutes)
        // Both buttons add the same minutes. They differ only in the callback that follows.
        dialog.mClickListener = object : IClickListener {
            override fun onOkClick(dialog: Dialog) {
                dialog.dismiss()
                // Minutes become a Duration, e.g. 30 gives 30 minutes of added uptime.
                UpTimeHelper.addUpTime(Duration.ofMinutes(minutes.toLong()))
                onSpinFinished()
            }

            override fun onIntentClick(dialog: Dialog) {
                dialog.dismiss()
                UpTimeHelper.addUpTime(Duration.ofMinutes(minutes.toLong()))
                onSpinChance()
            }
        }
        // This runs however the dialog closes. Closing it without either button adds no minutes.
        dialog.setOnDismissListener { onDialogDismiss() }
        dialog.show()
    }

    /** The native VPN library does not fit this device's ABI: offer the store's build. */
    fun showAbiIncompatibleDialog(activity: Activity) {
        if (activity.isFinishing) return
        // AlertDialog closes itself on the button, so the click handler only opens the store.
        AlertDialog.Builder(activity)
            .setTitle(R.string.abi_incompatible_title)
            .setMessage(R.string.abi_incompatible_message)
            .setPositiveButton(R.string.abi_incompatible_button) { _, _ ->
                GooglePlayUtils.openPlayStoreDetail(activity)
            }
            .show()
    }
}
