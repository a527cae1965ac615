/*
 * Shows the privacy policy confirmation screen, whose two buttons both reopen MainActivity through
 * the application context and then finish this activity. Only the confirm button first sets
 * PrivacyPolicyConfirmHelper.hasPrivacyPolicyConfirmed to true.
 */
package com.galroro.nocardvpn.ui.activity

import android.content.Intent
import android.os.Bundle
import com.galroro.nocardvpn.MainActivity
import com.galroro.nocardvpn.MainApplication
import com.galroro.nocardvpn.databinding.ActivityPrivacyPolicyConfirmBinding
import com.galroro.nocardvpn.ui.helper.PrivacyPolicyConfirmHelper
import com.galroro.nocardvpn.util.ActivityUtils

class PrivacyPolicyConfirmActivity : CommonActivity() {

    private lateinit var bindings: ActivityPrivacyPolicyConfirmBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindings = ActivityPrivacyPolicyConfirmBinding.inflate(layoutInflater)
        setContentView(bindings.root)
        initView()
    }

    private fun initView() {
        bindings.btnBack.setOnClickListener {
            // The back button reopens MainActivity the same way as confirm but leaves the consent
            // flag untouched.
            Intent(MainApplication.instance, MainActivity::class.java).also {
                ActivityUtils.safeStartActivityWithIntent(MainApplication.instance, it)
            }
            finish()
        }
        bindings.btnConfirm.setOnClickListener {
            // The flag is set before the intent is sent, so any read of it once MainActivity
            // starts would already see true.
            PrivacyPolicyConfirmHelper.hasPrivacyPolicyConfirmed = true
            Intent(MainApplication.instance, MainActivity::class.java).also {
                ActivityUtils.safeStartActivityWithIntent(MainApplication.instance, it)
            }
            finish()
        }
    }
}
