/*
 * Opens the privacy-policy confirmation screen and keeps, in the key-value store, whether the user
 * has confirmed the policy. The flag is read and written through the application instance, not
 * through a caller's context.
 */
package com.galroro.nocardvpn.ui.helper

import android.content.Context
import android.content.Intent

import com.galroro.nocardvpn.MainApplication
import com.galroro.nocardvpn.core.manager.KVManager
import com.galroro.nocardvpn.ui.activity.PrivacyPolicyConfirmActivity
import com.galroro.nocardvpn.util.ActivityUtils

object PrivacyPolicyConfirmHelper {

    /**
     * Returns true only when a context was given and the screen was started; a null context or a
     * failed start gives false.
     */
    fun triggerPrivacyPolicyConfirmPage(context: Context?): Boolean {
        context ?: return false
        if (ActivityUtils.safeStartActivityWithIntent(
                context,
                Intent(context, PrivacyPolicyConfirmActivity::class.java))) {
            return true
        }
        return false
    }

    var hasPrivacyPolicyConfirmed: Boolean
        get() = KVManager.getInstance(MainApplication.getInstance()).decode(true, "key_support_privacy_policy_confirmed", false)
        set(value) { KVManager.getInstance(MainApplication.getInstance()).encode(true, "key_support_privacy_policy_confirmed", value) }
}
