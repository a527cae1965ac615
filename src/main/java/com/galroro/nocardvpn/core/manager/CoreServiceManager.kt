/*
 * Runs VPN connect and disconnect through IMSDK on background coroutines and reports progress
 * through two LiveData fields: whether an attempt is running and which server is connected.
 * connect() first stops any live session and then checks a stored geo-restriction flag. It then
 * records the chosen zone, tries that zone, and falls back to the best server. A forever observer
 * on IMSDK's state clears the connected server whenever the tunnel goes idle, is stopping or is
 * stopped.
 */
package com.galroro.nocardvpn.core.manager

import androidx.lifecycle.MutableLiveData
import com.galroro.nocardvpn.MainApplication
import com.galroro.nocardvpn.R
import com.galroro.nocardvpn.core.helper.UpTimeHelper
import com.sdk.ssmod.IMSDK
import com.sdk.ssmod.IMSDK.VpnState
import com.sdk.ssmod.IMSDK.WithResponseBuilder.ConnectedTo
import com.sdk.ssmod.api.http.beans.FetchResponse.ServerZone
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object CoreServiceManager {
    /**
     * Each connect helper sets this true when it starts and false when it finishes, and connect()
     * clears it again after its attempts.
     */
    val isConnectingAsLiveData = MutableLiveData<Boolean>()
    /**
     * Null whenever no server is known; isCoreServiceConnected() needs it non-null as well as the
     * Connected state.
     */
    val connectedServerAsLiveData = MutableLiveData<ConnectedTo>()

    init {
        // Runs once, when the object is first touched. LiveData.observeForever must be called on
        // the main thread, and this observer is never removed.
        IMSDK.vpnState.observeForever(::onVpnStateChanged)
    }

    private fun onVpnStateChanged(vpnState: VpnState?) {
        if (vpnState == VpnState.Idle || vpnState == VpnState.Stopping || vpnState == VpnState.Stopped) {
            // postValue applies on the main thread later, so reading value right afterwards may
            // still show the old server.
            connectedServerAsLiveData.postValue(null)
        }
    }

    private fun getAppBypassSettingsPackageNameSet(): Set<String> {
        return AppBypassSettingsManager.obtainAppBypassPackageNameSetFromLocal()
    }

    /**
     * 连接操作：
     *      首先 断开当前的连接，然后根据准入（地理位置限制） 进行连接
     */
    fun connect(info: ServerZone?) {
        GlobalScope.launch() {
            //断开当前连接
            if (isCoreServiceConnected()) {
                disconnectFromServer()
            }
            //根据地理位置限制进行准入操作，如果准入则进行连接
            if (KVManager.getInstance(MainApplication.instance)
                    .decode(false, "key_is_geo-restricted") == true
            ) {
                // Returns before the zone id is stored or any connection is tried.
                return@launch
            }

            //更新SP中的值
            //如果info对象为null，将Key值重置为""
            syncServerZoneIdSelected(info?.id ?: "")
            //连接指定的节点
            //连接对应的节点，如果对应的节点不存在或者连接失败，则连接最佳节点（自动计算）
            var connected = false
            // A null info gives a null id, which passes this check, so the zone call still runs
            // with an empty id.
            if (info?.id != "") {
                try {
                    connectToServerZone(info)
                    // Reached only when the call returns without throwing, whether or not IMSDK
                    // returned a server.
                    connected = true
                } catch (_: Exception) {

                }
            }
            //如果手动连接成功，则直接返回
            if (connected) {
                isConnectingAsLiveData.postValue(false)
                return@launch
            }
            //手动连接未成功时，走自动连接
            try {
                val bestConnectTo = connectToBest()
                bestConnectTo?.country?.apply {
                    // Stores the country only when the best connection succeeded and reported a
                    // non-null country.
                    KVManager.getInstance(MainApplication.instance).encode(
                        true,
                        "key_the_country_previously_the_vpn_connected_to",
                        this@apply
                    )
                }
            } catch (ignore: Exception) {
            }
            // Runs after both the success and failure paths of the fallback, so the flag is
            // cleared even if connectToBest threw after posting true.
            isConnectingAsLiveData.postValue(false)
        }
    }

    /**
     * 断开操作：调用IMSDK的停止服务代码块
     */
    fun disconnect() {
        GlobalScope.launch {
            disconnectFromServer()
        }
    }

    fun isCoreServiceConnected(): Boolean {
        return IMSDK.vpnState.value == VpnState.Connected && connectedServerAsLiveData.value != null
    }

    internal suspend fun disconnectFromServer() {
        // Acts only when IMSDK reports the current state as stoppable. The uptime counter stops
        // before the SDK disconnect is requested.
        if (IMSDK.vpnState.value?.canStop == true) {
            UpTimeHelper.stopUpTime()
            IMSDK.disconnect()
        }
    }

    internal suspend fun connectToServerZone(info: ServerZone?) {
        isConnectingAsLiveData.postValue(true)
        // Throws if no fetch response has been loaded yet. In connect() that exception is caught
        // and the best-server path is tried.
        val fetchResponse = FetchResponseManager.fetchResponseAsLiveData.value!!
        IMSDK.withResponse(fetchResponse).toServerZone(info?.id ?: "")
            .bypassPackageNames(getAppBypassSettingsPackageNameSet().toList()).connect()
            ?.apply {
                connectedServerAsLiveData.postValue(this@apply)
            }
        isConnectingAsLiveData.postValue(false)
    }

    internal suspend fun connectToBest(): ConnectedTo? {
        isConnectingAsLiveData.postValue(true)
        // Posts TESTING with progress 0 before the best server is chosen and connected.
        MainStateManager.connectStateAsLiveData.postValue(MainState(CONNECT_STATE.TESTING, 0))
        val fetchResponse = FetchResponseManager.fetchResponseAsLiveData.value!!
        val to = IMSDK.withResponse(fetchResponse)
            .bypassPackageNames(getAppBypassSettingsPackageNameSet().toList()).toBest().connect()
        to?.apply {
            //保留当前progress
            val progress = MainStateManager.connectStateAsLiveData.value?.mProgress ?: 0
            MainStateManager.connectStateAsLiveData.postValue(
                MainState(
                    CONNECT_STATE.FAKE_CONNECTING, progress
                )
            )
            connectedServerAsLiveData.postValue(this@apply)
        }
        isConnectingAsLiveData.postValue(false)
        return to
    }

    /**
     * 更新当前选中的节点id，并写入到SP中。
     *
     * @param zoneId 选中的节点id，为null时使用未知区域代码
     */
    internal fun syncServerZoneIdSelected(zoneId: String?) {
        // A null id becomes the unknown-region string resource, while an empty string is passed
        // through unchanged.
        val updatedServerZoneId =
            zoneId ?: MainApplication.instance.getString(R.string.region_code_unknown)
        ServerRegionManager.serverZoneIdSelectedAsLiveData.postValue(updatedServerZoneId)
        //更新SP中记录的数值
        ServerRegionManager.storeIdSelectedToLocal(updatedServerZoneId)
    }
}
