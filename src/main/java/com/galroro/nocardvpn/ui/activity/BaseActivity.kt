/*
 * Decides, before any activity resources load, whether to apply the regional style by checking the
 * device's network MCC against a remotely configured list. If it matches, it swaps in a base
 * context whose configuration carries a fixed MCC.
 */
package com.galroro.nocardvpn.ui.activity

import android.content.Context
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.galroro.nocardvpn.config.RemoteConfigManager
import com.sdk.ssmod.IMSDK

open class BaseActivity : AppCompatActivity() {


    /**
     * Whether the network MCC matches the remotely configured Islamic style list.
     */
    var useIslamicStyle = false
        private set

    override fun attachBaseContext(base: Context) {
        if (useIslamicStyle(base)) {
            val current = base.resources.configuration
            // Resources with an MCC qualifier are then resolved from this overridden configuration
            // instead of the device's real one.
            current.mcc = 410
            super.attachBaseContext(base.createConfigurationContext(current))
        } else {
            super.attachBaseContext(base)
        }
    }

    private fun useIslamicStyle(context: Context): Boolean {
        val mcc = IMSDK.getDevice().netMcc.toString()
        useIslamicStyle = if (TextUtils.isEmpty(mcc)) {
            false
        } else {
            val config = RemoteConfigManager.getIslamicStyleConfig()
            config.contains(mcc)
        }
        return useIslamicStyle
    }
}
