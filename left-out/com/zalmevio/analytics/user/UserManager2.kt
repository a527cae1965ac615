/*
 * Keeps the analytics SDK's per-process user properties and super properties, resolves a device
 * identifier and derives a persisted `#dt_id` from it. `init` must run first: it binds the
 * preference store, loads both property maps and applies config common properties, then resolves
 * the id on a coroutine and passes it to the caller's handler. Identifier and session changes are
 * reported through `EventTracker` as `#user_set`, `#user_set_once`, `#session_start` and
 * `#session_end` events. All writes go into the two in-memory maps, which stay null, so writes are
 * dropped, until `init` loads them.
 */
package com.zalmevio.analytics.user

import android.content.Context
import android.os.Looper
import android.os.SystemClock
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.zalmevio.analytics.AnalyticsBase
import com.zalmevio.analytics.config.InitConfig
import com.zalmevio.analytics.core.SdkRegistry
import com.zalmevio.analytics.events.PreferenceStore
import com.zalmevio.analytics.support.DeviceIdProvider
import com.zalmevio.analytics.support.HashProvider
import com.zalmevio.analytics.support.PropertyLoader
import com.zalmevio.analytics.support.SessionIdGenerator
import com.zalmevio.analytics.support.ThreadHelper
import com.zalmevio.analytics.utils.LogUtils
import com.zalmevio.analytics.utils.NetworkUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import sdk.monitor.report.Logger
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class UserManager2 private constructor() : AnalyticsBase() {
    //用户属性
    private var userProperties: MutableMap<String, Any>? = null

    //公共属性
    private var superProperties: MutableMap<String, Any>? = null
    /**
     * Set by `init` and read by both property loaders, so it must be assigned before they run.
     */
    private var preferences: PreferenceStore? = null
    /**
     * Becomes true on the first move to background and is never reset, so every later
     * `#session_start` reports a resume from background.
     */
    private var inBackground = false
    /**
     * Limit-ad-tracking flag from the last GAID lookup; `setGaid` and `resolveDeviceId` both
     * refuse the GAID while it is true.
     */
    private var gaidDisabled = false
    /**
     * Zero means no foreground start is pending, so `#session_end` then carries no duration.
     */
    private var foregroundStartTime: Long = 0

    /**
     * do some thread related things
     */
    private fun prepareLooper() {
        if (Looper.myLooper() == null) {
            Looper.prepare()
        }
        ThreadHelper.prepareThread()
    }

    /**
     * Returns a copy, so callers can change the result without touching the stored map; before
     * `init` it is a new empty map.
     */
    fun getUserProperties(): MutableMap<String, Any> {
        return if (this.userProperties == null) mutableMapOf() else this.userProperties!!.toMutableMap()
    }

    fun getGaid(): String {
        val gaid = getUserProperties()["#gaid"] as String?
        return if (gaid.isNullOrEmpty()) "" else gaid
    }

    // GAID 可用时优先返回 GAID，否则退回到设备 id
    private suspend fun resolveDeviceId(context: Context): String = suspendCoroutine { continuation ->
        scope().launch {
            try {
                // A failed GAID lookup (e.g. no Play Services) falls through to the device id.
                runCatching { fetchGaid(context) }
                val gaid = getGaid()
                if (gaid.isNotEmpty() && !gaidDisabled) {
                    continuation.resume(gaid)
                } else {
                    val deviceId = DeviceIdProvider.deviceId(context)
                    // Records the fallback id as `#android_id` and reports it once as a user
                    // property.
                    setAndroidId(deviceId)
                    continuation.resume(deviceId)
                }
            } catch (e: Exception) {
                Logger.getInstance().error(1003, e.message, "throw exception when sdk init ")
                continuation.resume("")
            }
        }
    }

    /**
     * Sets `gaidDisabled` before calling `setGaid`, because `setGaid` checks that flag; swapping
     * the two lines would judge the new GAID by the previous flag.
     */
    private suspend fun fetchGaid(context: Context) {
        withContext(Dispatchers.IO) {
            val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
            gaidDisabled = adInfo.isLimitAdTrackingEnabled
            setGaid(adInfo.id ?: "")
        }
    }

    private fun loadUserProperties(context: Context) {
        userProperties = PropertyLoader.loadUser(context, preferences)
    }

    /**
     * Only a non-null empty string is skipped; null still reaches `track`.
     */
    fun setLatestKochavaId(latestKochavaId: String?) {
        if (latestKochavaId != null && latestKochavaId.isEmpty()) {
            return
        }
        EventTracker.getInstance().track("#user_set", JSONObject().apply {
            put("#latest_kochava_id", latestKochavaId)
        })
    }

    fun setLatestFirebaseIid(latestFirebaseIid: String?) {
        if (latestFirebaseIid != null && latestFirebaseIid.isEmpty()) {
            return
        }
        EventTracker.getInstance().track("#user_set", JSONObject().apply {
            put("#latest_firebase_iid", latestFirebaseIid)
        })
    }

    /**
     * 获取静态公共参数
     *
     * @return 公共参数
     */
    fun getSuperProperties(): MutableMap<String, Any> {
        return if (this.superProperties == null) mutableMapOf() else this.superProperties!!.toMutableMap()
    }

    /**
     * Saved super properties load first, then each config common property overwrites the key with
     * its `toString()` value. A key that throws is logged and skipped, so the other keys still
     * apply.
     */
    private fun applyInitialProperties(context: Context, config: InitConfig?) {
        prepareLooper()
        superProperties = PropertyLoader.loadSuper(context, preferences)
        config?.commonProperties()?.let { configProps ->
            configProps.keys().forEach { key ->
                try {
                    putSuperProperty(key, configProps[key].toString())
                } catch (e: Exception) {
                    LogUtils.e(e)
                }
            }
        }
    }

    fun init(
        context: Context,
        initConfig: InitConfig?,
        dataTowerIdHandler: (String) -> Unit
    ) {
        // The order matters: the loaders need `preferences`, and `persistDtId` writes into
        // `userProperties`, so both maps must be loaded before the async id lookup starts.
        preferences = PreferenceStore.getInstance(context)
        loadUserProperties(context)
        applyInitialProperties(context, initConfig)
        loadDtIdAsync(context, dataTowerIdHandler)
    }

    /**
     * Device id resolution always runs for its side effects, even when a stored dt id exists. In
     * that case the stored id is reused and re-put into user properties; otherwise a new one is
     * derived. The handler may receive "" if no device id could be found.
     */
    private fun loadDtIdAsync(context: Context, handler: (String) -> Unit) {
        scope().launch {
            val deviceId = resolveDeviceId(context)
            val storedDtId = preferences?.storedDtId()
            if (!storedDtId.isNullOrEmpty()) {
                persistDtId(storedDtId)
                handler(storedDtId)
            } else {
                handler(deriveDtId(deviceId))
            }
        }
    }

    /**
     * The id is the hash of the device id, a "+" and the app version. For device id "abc" and
     * version "1.2", it hashes "abc+1.2". If there is no app info, the text "null" is hashed in
     * place of the version.
     */
    private fun deriveDtId(deviceId: String): String {
        try {
            if (deviceId.isEmpty()) {
                return ""
            }

            val info = SdkRegistry.getAppInfo()
            val id = HashProvider.getInstance()
                .hash(deviceId + ("+") + info?.version())
            persistDtId(id)
            return id
        } catch (e: Exception) {
            Logger.getInstance().error(1004, e.message, "throw exception when sdk init ")
            return ""
        }

    }

    /**
     * Writes to the preference store only when it returns a stored id that is empty. If it returns
     * null, nothing is saved, but `#dt_id` is still put into user properties.
     */
    private fun persistDtId(id: String) {
        if (id.isEmpty()) return
        preferences?.storedDtId()?.let { storedId ->
            if (storedId.isEmpty()) {
                preferences?.saveDtId(id)
            }
        }
        putUserProperty("#dt_id", id)
    }

    fun getDtId(): String {
        val dtId = getUserProperties()["#dt_id"] as String?
        return if (dtId.isNullOrEmpty()) "" else dtId
    }

    fun getAndroidId(): String {
        val androidId = getUserProperties()["#android_id"] as String?
        return if (androidId.isNullOrEmpty()) "" else androidId
    }

    private fun removeSuperPropertyFor(key: String) {
        superProperties?.remove(key)
    }

    /**
     * Does nothing before `init` has loaded the map.
     */
    private fun putSuperProperty(key: String, value: Any) {
        superProperties?.put(key, value)
    }

    private fun putUserProperty(key: String, value: String) {
        userProperties?.put(key, value)
    }

    private fun setAndroidId(androidId: String) {
        if (androidId.isEmpty()) {
            return
        }

        putUserProperty("#android_id", androidId)
        EventTracker.getInstance().track("#user_set_once", JSONObject().apply {
            put("#active_android_id", androidId)
        })
    }

    /**
     * Stores and reports a GAID only when it is non-empty and ad tracking isn't limited.
     */
    private fun setGaid(gaid: String) {
        if (gaid.isNotEmpty() && !gaidDisabled) {
            this@UserManager2.putUserProperty("#gaid", gaid)
            EventTracker.getInstance().track("#user_set_once", JSONObject().apply {
                put("#active_gaid", gaid)
            })
        }
    }

    /**
     * typeKey and versionKey are unused; the output keys are fixed and empty values are skipped.
     */
    fun addSdkInfo(json: JSONObject, typeKey: String, versionKey: String) {
        // Reads from a copy of the super properties; null and empty values are left out of `json`.
        getSuperProperties()["#sdk_type"]?.let {
            if (it.toString().isNotEmpty()) {
                json.put("#active_sdk_type", it.toString())
            }
        }
        getSuperProperties()["#sdk_version"]?.let {
            if (it.toString().isNotEmpty()) {
                json.put("#active_sdk_version", it.toString())
            }
        }
    }

    companion object {
        /**
         * Synchronized lazy init, so concurrent first calls still build a single instance.
         */
        private val instanceLazy: Lazy<UserManager2> =
            lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
                UserManager2()
            }

        val instance: UserManager2 by instanceLazy
    }

    /**
     * Session开始/结束（应用在前后台之间切换）
     *
     */
    fun onForegroundChanged(isForeground: Boolean, startReason: String = "") {
        // Stored as a Boolean, unlike the string values set from config.
        putSuperProperty("#is_foreground", isForeground)

        val isFirstOpen = preferences?.isFirstOpen()?.not()
        if (isForeground) {

            // Elapsed realtime keeps counting during deep sleep and isn't affected by wall-clock
            // changes, so the later duration stays accurate.
            foregroundStartTime = SystemClock.elapsedRealtime()
            // Each move to foreground starts a new session id.
            putSuperProperty("#session_id", SessionIdGenerator.generate())
            EventTracker.getInstance().track("#session_start", JSONObject().apply {
                put("#is_first_time", isFirstOpen)
                put("#resume_from_background", inBackground)
                put("#start_reason", startReason)
            }) { _, _ -> }

        } else {
            inBackground = true
            EventTracker.getInstance().track("#session_end", JSONObject().apply {
                // Clears the start time after use, so a second background call without a
                // foreground call in between sends no duration. For example, a start at 10 000 ms
                // and an end at 25 000 ms sends 15 000.
                if (foregroundStartTime != 0L) {
                    val elapsedTime = SystemClock.elapsedRealtime() - foregroundStartTime
                    put("#session_duration", elapsedTime)
                    foregroundStartTime = 0
                }

            }) { code, _ ->
                if (code == 0) {
                    //session end 成功后再去删除
                    removeSuperPropertyFor("#session_id")
                }
            }
        }
    }

    /**
     * Stores the value mapped by `NetworkUtil.typeOf`, not the enum itself.
     */
    fun setNetworkType(networkType: NetworkUtil.NetworkType?) {
        putSuperProperty("#network_type", NetworkUtil.typeOf(networkType))
    }

}
