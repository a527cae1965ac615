/*
 * Decides which dialogs the main screen shows: the legal notices, the add-time prompt and the
 * rating dialog. It also sends feedback by email. Each check reads state from the VPN SDK, the
 * main activity or the key-value store and shows a dialog when its condition holds. It then either
 * reports through its Boolean result or passes the user's choice on, as the add-time prompt does
 * by setting a flag on the view model.
 */
package com.galroro.nocardvpn.ui.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface

import com.galroro.nocardvpn.MainActivity
import com.galroro.nocardvpn.MainApplication
import com.galroro.nocardvpn.R
import com.galroro.nocardvpn.core.manager.KVManager
import com.galroro.nocardvpn.ui.dialog.AppRatingDialog
import com.galroro.nocardvpn.ui.dialog.MoreDialog
import com.galroro.nocardvpn.ui.helper.TipDialogHelper
import com.galroro.nocardvpn.ui.viewmodel.MainActivityViewModel
import com.galroro.nocardvpn.util.OsUtils
import com.galroro.nocardvpn.util.ReportUtils
import com.sdk.ssmod.IMSDK

object SupportUtils {

    /**
     * Returns true when the notices dialog was shown because the SDK reports no VPN available, so
     * the caller can stop its own flow; otherwise nothing is shown.
     */
    fun checkToShowLegalNotices(activity: Activity): Boolean {
        if (IMSDK.isVpnAvailable().not()) {
            TipDialogHelper.showLegalNoticesDialog(activity)
            return true
        }
        return false
    }

    fun sendFeedback(context: Context) {
        OsUtils.sendEmail(
                MainApplication.getInstance(),
                "feedback@support.example",
                context.getString(R.string.vs_rating_feedback_send))
    }

    fun checkToShowAddTimeTip(
            mainActivity: MainActivity,
            mainActivityViewModel: MainActivityViewModel
    ) {
        // Only offered after the user pressed a connect button; confirming asks the view model to
        // add time.
        if (mainActivity.isConnectBtnClicked.not()) {
            return
        }
        val moreDialog = MoreDialog(mainActivity)
        moreDialog.setOnButtonClickListener(object : MoreDialog.OnButtonClickListener {
            override fun onClickConfirm(dialog: Dialog) {
                dialog.dismiss()
                mainActivityViewModel.setAddTime(true)
            }

            override fun onClickLater(dialog: Dialog) {
                dialog.dismiss()
            }
        })
        moreDialog.show()
    }

    fun checkToShowRatingDialog(context: Context, requestFrom: String) {
        val appRatingDialog = AppRatingDialog(context)
        // A stored value of 1 selects "hand_anim"; anything else, including the default -1 when
        // nothing is stored, selects "scale_anim". The plan goes into both the show and close
        // events, but only the show event carries the source.
        val plan = if (KVManager.getInstance(context).decode(false, "key_no_card_a_or_b", -1) == 1) "hand_anim" else "scale_anim"
        val params = mapOf("from" to requestFrom, "plan" to plan)
        val paramsClose = mapOf("plan" to plan)
        //set cancel event
        appRatingDialog.setOnCancelListener { dialog: DialogInterface? ->
            ReportUtils.getInstance(context)?.logEvent("rating_close", paramsClose)
        }

        // "connected" never shows the dialog. "add_time" shows it only if it has never been shown
        // and the saved score is outside 4..5, for example -1 when none is saved, or 3. "sidebar"
        // and any other source always show it.
        when (requestFrom) {
            "connected" -> {
                return
            }
            "add_time" -> {
                val ratingData = KVManager.getInstance(context).decode(true, "rating_dialog_score", -1)
                val showAtLeastOnce = KVManager.getInstance(context).decode(true, "rating_dialog_has_shown_at_least_once", false)
                if (showAtLeastOnce) return
                if (ratingData in 4..5) return
            }
            "sidebar" -> {

            }
        }
        appRatingDialog.show()
        ReportUtils.getInstance(context)?.logEvent("rating_dialog_show", params)
    }

    /**
     * Always returns false, so callers never show the confirmation from here.
     */
    fun checkToShowPrivacyPolicyConfirm(context: Context): Boolean {
        return false
    }

}
