/*
 * Sends analytics events through ZalmeVioAnalytics, most with a small attribute map. init
 * subscribes with observeForever to two LiveData sources. A false connection-success value sends a
 * bare connection failure, and VPN state changes drive the success and disconnect events through a
 * connect_start timestamp kept in KVManager. Connected writes that timestamp, and Stopped reads it
 * for the duration and then resets it to 0. The remaining public methods send one event per call,
 * except for the empty-source case in reportConnectionStart.
 */
package com.galroro.nocardvpn.report

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import com.galroro.nocardvpn.core.manager.KVManager
import com.galroro.nocardvpn.core.manager.MainStateManager
import com.galroro.nocardvpn.util.LogUtils
import com.zalmevio.analytics.ZalmeVioAnalytics
import com.sdk.ssmod.IMSDK
import java.util.HashMap

object AppReport {
    private val TAG = AppReport::class.java.simpleName

    /**
     * Observers are never removed, so calling init more than once adds duplicate observers and
     * each such event is sent once per call.
     */
    fun init(context: Context) {
        MainStateManager.isConnectionSuccessAsLiveData.observeForever { connectSuccess: Boolean ->
            if (!connectSuccess) {
                reportConnectionFail()
            }
        }
        // The else branch ignores every other state, so only Connected and Stopped touch
        // connect_start.
        IMSDK.vpnState.observeForever { vpnState: IMSDK.VpnState? ->
            when (vpnState) {
                // Example: with the device booted at wall time 1,000,000 ms, a stored 0 or 900,000
                // is older than boot, so now is stored and success is sent. A later Connected
                // finds a value above 1,000,000 and sends nothing.
                IMSDK.VpnState.Connected -> {
                    // A stored start of 0, or one from before the last boot, means no session is
                    // open; this guards against reporting success again for repeated Connected
                    // states.
                    if (KVManager.getInstance(context).decode(true, "connect_start", 0L) <
                        System.currentTimeMillis() - SystemClock.elapsedRealtime()
                    ) {
                        KVManager.getInstance(context).encode(true, "connect_start", System.currentTimeMillis())
                        reportConnectionSuccess()
                    }
                }
                IMSDK.VpnState.Stopped -> {
                    val connectStart = KVManager.getInstance(context).decode(true, "connect_start", 0L)
                    // Example: a start of 10,000 and a stop at 70,500 give 60,500 ms, sent as 60
                    // seconds. Resetting to 0 means a second Stopped sends nothing.
                    if (connectStart != 0L) {
                        val connectDuration = System.currentTimeMillis() - connectStart
                        reportConnectionDisconnected(connectDuration)
                        KVManager.getInstance(context).encode(true, "connect_start", 0L)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * 刷新服务器
     *
     */
    fun reportServerRefreshStart(source: String) {
        LogUtils.i(TAG, "reportServerRefreshStart@ source : $source")
        val attributes = HashMap<String, Any>()
        attributes["source"] = source
        ZalmeVioAnalytics.track("servers_refresh_start", attributes)
    }

    /**
     * 刷新服务器 完成
     *
     * @param result 1：成功，0：失败
     */
    fun reportServerRefreshFinish(source: String, result: String, errorCode: String? = null, errorMessage: String? = null) {
        LogUtils.i(TAG, "reportServerRefreshFinish@ source: = $source ,result(1:success,0:failed) : $result, errorCode:$errorCode ,errorMessage: $errorMessage")
        val attributes = HashMap<String, Any>()
        attributes["source"] = source
        attributes["result"] = result
        // Error fields are added only when non-null, so a call without them sends just source and
        // result.
        if (errorCode != null) {
            attributes["error_code"] = errorCode
        }
        if (errorMessage != null) {
            attributes["error_msg"] = errorMessage
        }
        ZalmeVioAnalytics.track("servers_refresh_finish", attributes)
    }

    /**
     * 准备请求连接
     */
    fun reportConnectionStart(source: String) {
        // An empty source sends no event at all, only a log line.
        if (TextUtils.isEmpty(source)) {
            LogUtils.i(TAG, "reportConnectionStart@ source is null")
            return
        }
        LogUtils.i(TAG, "reportConnectionStart@ source : $source")
        val attributes = HashMap<String, Any>()
        attributes["source"] = source
        ZalmeVioAnalytics.track("connection_start", attributes)
    }

    /**
     * 联网成功
     *
     */
    private fun reportConnectionSuccess() {
        // Only reached from the Connected branch of init, after the boot check.
        LogUtils.i(TAG, "reportConnectionSuccess")
        ZalmeVioAnalytics.track("connection_success")
    }

    /**
     * 联网失败
     */
    fun reportConnectionFail(errorCode: String? = null, errorMessage: String? = null) {
        LogUtils.i(TAG, "reportConnectionFail@ errorCode : $errorCode ,errorMessage: $errorMessage")
        // If both are null or empty, the event goes without attributes, as init sends it.
        // Otherwise each non-null value is added, even an empty one.
        val isErrorCodeEmpty = TextUtils.isEmpty(errorCode)
        val isErrorMessageEmpty = TextUtils.isEmpty(errorMessage)
        if (isErrorCodeEmpty && isErrorMessageEmpty) {
            ZalmeVioAnalytics.track("connection_fail")
        } else {
            val attributes = HashMap<String, Any>()
            if (errorCode != null) {
                attributes["error_code"] = errorCode
            }
            if (errorMessage != null) {
                attributes["error_msg"] = errorMessage
            }
            ZalmeVioAnalytics.track("connection_fail", attributes)
        }
    }

    /**
     * 断开连接
     * 上报的时长单位是秒
     * @param duration 毫秒
     */
    private fun reportConnectionDisconnected(duration: Long) {
        LogUtils.i(TAG, "reportConnectionDisconnected@ duration to seconds: " + duration / 1000)
        val attributes = HashMap<String, Any>()
        // Integer division truncates, so durations under 1000 ms report 0.
        attributes["duration"] = duration / 1000
        ZalmeVioAnalytics.track("connection_disconnected", attributes)
    }

    /**
     * 点击连接按钮
     */
    fun reportClickConnect(position: String) {
        LogUtils.i(TAG, "reportConnectionStart@ position : $position")
        val attributes = HashMap<String, Any>()
        // position is sent as given, with no empty check, unlike reportConnectionStart.
        attributes["position"] = position
        ZalmeVioAnalytics.track("click_connect", attributes)
    }

    /**
     * 点击添加时间 按钮
     */
    fun reportClickAddTime(position: String) {
        LogUtils.i(TAG, "reportClickAddTime@ position = $position ")
        val attributes = HashMap<String, Any>()
        attributes["position"] = position
        ZalmeVioAnalytics.track("click_add_time", attributes)
    }

    /**
     * 点击断开连接
     */
    fun reportClickDisconnect() {
        // These click and dialog events carry no attributes and write no log line.
        ZalmeVioAnalytics.track("click_disconnect")
    }

    /**
     * 断开连接弹窗展示
     */
    fun reportDisconnectDialogShow() {
        ZalmeVioAnalytics.track("disconnect_dialog_show")
    }

    /**
     * 断开连接弹窗-点击确认
     */
    fun reportDisconnectDialogOk() {
        ZalmeVioAnalytics.track("disconnect_dialog_ok")
    }

    /**
     * 断开连接弹窗-点击取消
     */
    fun reportDisconnectDialogCancel() {
        ZalmeVioAnalytics.track("disconnect_dialog_cancel")
    }

    /**
     * 点击了浏览器入口
     *
     * @param isConnected 是否已经连接成功
     */
    fun reportBrowserEntrance(isConnected: Boolean) {
        val attributes = HashMap<String, Any>()
        // is_connected goes as a Boolean, while the other attributes here are strings or a Long.
        attributes["is_connected"] = isConnected
        ZalmeVioAnalytics.track("gulf_entrance_click", attributes)
    }
}
