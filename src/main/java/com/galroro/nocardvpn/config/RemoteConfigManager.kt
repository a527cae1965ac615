/*
 * Supplies remote config values with local fallbacks. On first access the object sets a three-hour
 * minimum fetch interval, registers defaults (two of them read from bundled JSON assets through
 * AdUtils), and starts a fetch-and-activate whose outcome is only logged. Each getter reads the
 * FirebaseRemoteConfig singleton on every call, so it returns defaults or earlier activated values
 * until the new fetch activates.
 */
package com.galroro.nocardvpn.config

import android.annotation.SuppressLint
import android.util.Log
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.galroro.nocardvpn.MainApplication
import com.galroro.nocardvpn.util.AdUtils

@SuppressLint("LogNotTimber")
object RemoteConfigManager {
    /**
     * Runs once, on first access, so MainApplication.instance must already be usable by then.
     */
    init {
        val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(60 * 60 * 3)
                .build()
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings)
        firebaseRemoteConfig.setDefaultsAsync(generateDefaultValues())
        // The fetch honours the three-hour interval, so within that window cached values are
        // activated instead of fetched.
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener {
            if (it.isSuccessful) {
                Log.d("RemoteConfigManager", "fetchAndActivate: fetch success")
            } else {
                Log.d("RemoteConfigManager", "fetchAndActivate: fetch failed")
            }
        }
    }

    private fun generateDefaultValues(): Map<String, Any> {
        val defaultValues = HashMap<String, Any>()
        defaultValues["fake_connection_duration"] = 6000L
        defaultValues["own_interstitial_random"] = AdUtils.getJsonData(MainApplication.instance, "config/own_interstitial_random.json")
        defaultValues["own_open"] = AdUtils.getJsonData(MainApplication.instance, "config/own_open.json")
        defaultValues["islamic_style_mcc_list"] = "[\u201c410\u201d]"
        defaultValues["force_use_smart_connection"] = true
        return defaultValues
    }

    /**
     * getLong gives 0 for a missing or unparsable value; 0 is mapped to 6000, so the remote value
     * cannot set a zero duration.
     */
    fun getFakeConnectionDuration(): Long {
        val duration = FirebaseRemoteConfig.getInstance().getLong("fake_connection_duration")
        return if (duration == 0L) 6000L else duration
    }

    fun getIslamicStyleConfig(): String {
        return FirebaseRemoteConfig.getInstance().getString("islamic_style_mcc_list")
    }

    fun isForceUseSmartConnection(): Boolean {
        return FirebaseRemoteConfig.getInstance().getBoolean("force_use_smart_connection")
    }

    /**
     * An empty string, whether remote or absent, falls back to rereading the bundled asset.
     */
    fun getOwnOpenAd(): String {
        val config = FirebaseRemoteConfig.getInstance().getString("own_open")
        return if (config.isEmpty()) AdUtils.getJsonData(MainApplication.instance, "config/own_open.json") else config
    }

}
