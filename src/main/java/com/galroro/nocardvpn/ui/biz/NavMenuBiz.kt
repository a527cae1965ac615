/*
 * Builds the six navigation menu entries and routes a chosen entry to its destination.
 * generateNavInfoList pairs an icon array and a name array by index. navigate2Destination finds
 * the entry by comparing its name with the same string resources, read through the application
 * instance. If no name matches, nothing happens. Every branch except rating finishes the calling
 * activity after acting.
 */
package com.galroro.nocardvpn.ui.biz

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.content.res.AppCompatResources
import com.galroro.nocardvpn.MainApplication
import com.galroro.nocardvpn.R
import com.galroro.nocardvpn.ui.activity.AppBypassSettingsActivity
import com.galroro.nocardvpn.ui.activity.FAQActivity
import com.galroro.nocardvpn.ui.activity.PrivacyPolicyConfirmActivity
import com.galroro.nocardvpn.ui.activity.ServerListActivity
import com.galroro.nocardvpn.ui.bean.NavInfo
import com.galroro.nocardvpn.ui.helper.PrivacyPolicyConfirmHelper
import com.galroro.nocardvpn.ui.util.SupportUtils
import com.galroro.nocardvpn.util.ActivityUtils

object NavMenuBiz {
    fun generateNavInfoList(context: Context): List<NavInfo> {
        val navInfoList = mutableListOf<NavInfo>()

        //option icons
        val optionIconIdArray = intArrayOf(
            R.mipmap.ic_apps_bypass_settings,
            R.mipmap.ic_server_list,
            R.mipmap.ic_privacy_policy,
            R.mipmap.ic_rate,
            R.mipmap.ic_faq,
            R.mipmap.ic_feedback
        )

        //option names
        val optionNameArray = arrayOf(
            context.getString(R.string.vs_name_nav_item_apps_bypass_settings),
            context.getString(R.string.vs_name_nav_item_sever_list),
            context.getString(R.string.vs_name_nav_item_privacy_policy),
            context.getString(R.string.vs_name_nav_item_rate_us),
            context.getString(R.string.vs_name_nav_item_faq),
            context.getString(R.string.vs_name_nav_item_feedback)
        )

        // The count is hard-coded and must equal the size of both arrays. A larger value throws an
        // index error, and a smaller one drops the last entries.
        val optionNum = 6
        for (i in 0 until optionNum) {

            val optionInfo =
                NavInfo().apply {
                    // Icon and name come from the same index, so the two arrays must stay in
                    // matching order; for example, index 4 pairs the FAQ icon with the FAQ name.
                    optionIcon =
                        AppCompatResources.getDrawable(context, optionIconIdArray[i])
                    optionName = optionNameArray[i]
                }
            navInfoList.add(optionInfo)
        }

        return navInfoList
    }

    fun navigate2Destination(activity: Activity, navInfo: NavInfo) {
        // Entries are told apart only by their display text. Two resources with the same text
        // would both route to the first matching branch.
        if (navInfo.optionName == MainApplication.getInstance()
                .getString(R.string.vs_name_nav_item_apps_bypass_settings)
        ) {

            ActivityUtils.safeStartActivityWithIntent(
                activity,
                Intent(activity, AppBypassSettingsActivity::class.java)
            )
            activity.finish()

        } else if (navInfo.optionName == MainApplication.getInstance()
                .getString(R.string.vs_name_nav_item_sever_list)
        ) {


            // The server list needs a confirmed privacy policy. Without it, the confirmation page
            // opens instead, the current activity finishes, and the return skips the server list.
            if (!PrivacyPolicyConfirmHelper.hasPrivacyPolicyConfirmed) {
                //界面提醒用户确认隐私协议
                PrivacyPolicyConfirmHelper.triggerPrivacyPolicyConfirmPage(activity)
                activity.finish()
                return
            }


            ActivityUtils.safeStartActivityWithIntent(
                activity,
                Intent(activity, ServerListActivity::class.java)
            )
            activity.finish()

        } else if (navInfo.optionName == MainApplication.getInstance()
                .getString(R.string.vs_name_nav_item_privacy_policy)
        ) {
            ActivityUtils.safeStartActivityWithIntent(
                activity,
                Intent(activity, PrivacyPolicyConfirmActivity::class.java)
            )
            activity.finish()

        } else if (navInfo.optionName == MainApplication.getInstance()
                .getString(R.string.vs_name_nav_item_rate_us)
        ) {
            // Rating passes "sidebar" as its source label. This branch does not finish the
            // activity, so the menu host stays open behind any rating dialog.
            SupportUtils.checkToShowRatingDialog(activity, "sidebar")

        } else if (navInfo.optionName
            == MainApplication.getInstance().getString(R.string.vs_name_nav_item_faq)
        ) {
            ActivityUtils.safeStartActivityWithIntent(
                activity,
                Intent(activity, FAQActivity::class.java)
            )
            activity.finish()

        } else if (navInfo.optionName ==
            MainApplication.getInstance().getString(R.string.vs_name_nav_item_feedback)
        ) {
            // Feedback is started with the activity as its context, and the activity finishes
            // right after.
            SupportUtils.sendFeedback(activity)
            activity.finish()
        }
    }

}
