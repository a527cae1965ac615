/*
 * Keeps one server-list response in memory and publishes it to LiveData observers, with the server
 * zones shuffled before they are posted. On first use the object fills that cache from an
 * encrypted local copy and otherwise from bundled data in LibImc. After initNetworkObserver has
 * been called, each network or proxy connection starts a network refresh on an IO coroutine. A
 * refresh sets the refreshing and geo-restriction flags, replaces the cache and posts the new-user
 * flag to UserManager. storeToLocal writes the encrypted copy that obtainFromLocal reads back, and
 * both use the same key and IV.
 */
package com.galroro.nocardvpn.core.manager

import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.google.gson.Gson
import com.galroro.nocardvpn.BuildConfig
import com.galroro.nocardvpn.MainApplication
import com.galroro.nocardvpn.bean.UserInfo
import com.galroro.nocardvpn.network.NetworkManager
import com.galroro.nocardvpn.report.AppReport
import com.galroro.nocardvpn.user.UserManager
import com.galroro.nocardvpn.util.LogUtils
import com.galroro.nocardvpn.util.UidUtils
import com.sdk.ssmod.IMSDK
import com.sdk.ssmod.IServers
import com.sdk.ssmod.api.http.beans.FetchResponse
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPInputStream
import jni.libimc.LibImc
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object FetchResponseManager {
    private val TAG = javaClass.name

    /**
     * Values are posted rather than set, so they can come from the init block or from IO
     * coroutines.
     */
    val fetchResponseAsLiveData = MutableLiveData<FetchResponse>()

    /**
     * Set to true when a network refresh starts and back to false when it ends, whether it
     * succeeded or failed.
     */
    val fetchResponseRefreshingAsLiveData = MutableLiveData<Boolean>()

    private val isGeoRestrictedMutable = MutableLiveData<Boolean>()
    /**
     * Only changes are passed on, so repeated refreshes with the same outcome don't notify
     * observers again.
     */
    val isGeoRestricted: LiveData<Boolean> = Transformations.distinctUntilChanged(isGeoRestrictedMutable)

    /**
     * The shared cache: the local and lib loaders fill it only while it is empty, and every
     * network refresh overwrites it.
     */
    private var fetchResponse: FetchResponse? = null

    /**
     * Load errors are swallowed so that a failed load doesn't make the first access to this object
     * throw; observers then get no initial value.
     */
    init {
        try {
            obtainFetchResponseFromLocalOrLib()
        } catch (e: Exception) {
        }
    }

    /**
     * These observers are registered forever and no handle is kept, so each further call adds
     * another set of refresh triggers.
     */
    fun initNetworkObserver() {
        val onProxyNetworkConnectedObserver = Observer<Boolean> {
            if (it) {
                GlobalScope.launch(Dispatchers.IO) {
                    try {
                        AppReport.reportServerRefreshStart("proxy_connected")
                        obtainFromNetwork()
                    } catch (e: Exception) {
                        AppReport.reportServerRefreshFinish("proxy_connected", "0", null, e.toString())
                    }
                    AppReport.reportServerRefreshFinish("proxy_connected", "1")
                }
            }
        }
        // Gives true while some server is connected and false when the connected server is null.
        val proxyConnectedAsLiveData = Transformations.map(
            CoreServiceManager.connectedServerAsLiveData,
            fun(serverNullable: IMSDK.WithResponseBuilder.ConnectedTo?): Boolean {
                return serverNullable != null
            }
        )
        NetworkManager.getInstance(MainApplication.getInstance())
            .connectedAsLiveData
            .observeForever {
                // The observer is detached first so it is registered at most once. LiveData
                // delivers its current value to a newly added observer, so an already connected
                // proxy starts a second refresh right after the network one.
                proxyConnectedAsLiveData.removeObserver(onProxyNetworkConnectedObserver)
                if (it) {
                    GlobalScope.launch(Dispatchers.IO) {
                        try {
                            AppReport.reportServerRefreshStart("network_connected")
                            obtainFromNetwork()
                        } catch (e: Exception) {
                            AppReport.reportServerRefreshFinish("network_connected", "0", null, e.toString())
                        }
                        AppReport.reportServerRefreshFinish("network_connected", "1")
                    }
                    proxyConnectedAsLiveData.observeForever(onProxyNetworkConnectedObserver)
                }
            }
    }

    /**
     * Each source's errors count as no data, so the bundled lib data is tried whenever the local
     * copy is missing or unreadable.
     */
    private fun obtainFetchResponseFromLocalOrLib() {
        if (null == fetchResponse) {
            fetchResponse = try {
                obtainFromLocal()
            } catch (e: Exception) {
                null
            }
        }
        if (null == fetchResponse) {
            fetchResponse = try {
                obtainFromLib()
            } catch (e: Exception) {
                null
            }
        }
        fetchResponse?.let {
            it.serverZones?.shuffle()
            fetchResponseAsLiveData.postValue(it)
        }
    }

    private fun obtainFromLocal(): FetchResponse? {
        // An absent key returns the empty default, which is treated as nothing stored.
        val fetchResponseString = KVManager.getInstance(MainApplication.getInstance())
            .decode(true, "key_fetch_response_as_store_data", "")
        if (fetchResponseString == "") {
            return null
        }
        val byteArrayOutputStream = ByteArrayOutputStream()
        // This undoes storeToLocal: the Base64 is decoded without line wraps, then decrypted with
        // the same IV, then parsed as JSON.
        val decode = Base64.decode(fetchResponseString, Base64.NO_WRAP)
        LibImc(MainApplication.getInstance()).decrypt(
            createIV("FJAKLJFKLDJFfdsfasfs4555Dfjdifj312"),
            decode.inputStream(),
            byteArrayOutputStream
        )
        // This decodes with the platform default charset, while storeToLocal encodes with UTF-8.
        val decryptString = byteArrayOutputStream.toString()
        if (decryptString == "") {
            return null
        }
        return Gson().fromJson(
            decryptString,
            FetchResponse::class.java
        )
    }

    private fun obtainFromLib(): FetchResponse? {
        // The !! makes missing bundled data throw, and the caller treats that as no data.
        val bootstrapServers = LibImc(MainApplication.getInstance()).bootstrapServers!!
        val gzipString =
            String(GZIPInputStream(bootstrapServers.inputStream()).readBytes(), Charsets.UTF_8)

        val response = Gson().fromJson(
            gzipString,
            FetchResponse::class.java
        )?.let { fetchResponse ->
            fetchResponse.serverZones?.shuffle()
            fetchResponse
        }
        fetchResponse = response
        return response
    }

    /**
     * Must run off the main thread, since it calls the network refresh directly. A
     * GeoRestrictedException sets the geo flag to true; any other failure is only logged. In both
     * failure cases the previous cache is kept and posted again below.
     */
    suspend fun obtainFromNetwork() {
        LogUtils.i(TAG, "obtainFromNetwork")
        fetchResponseRefreshingAsLiveData.postValue(true)
        val deviceId = generateDeviceId()
        try {
            // A null refresh result clears the cache, so nothing is posted below and observers
            // keep their last value.
            fetchResponse =
                IMSDK.getServers().refresh(deviceId)?.let { fetchResponse ->
                    fetchResponse.serverZones?.shuffle()
                    fetchResponse
                }
            isGeoRestrictedMutable.postValue(false)
        } catch (e: IServers.GeoRestrictedException) {
            isGeoRestrictedMutable.postValue(true)
        } catch (e: Exception) {
            LogUtils.logException(e)
        }
        fetchResponseRefreshingAsLiveData.postValue(false)
        fetchResponse?.let {
            fetchResponseAsLiveData.postValue(it)
            it.isNewUser?.let {
                UserManager.userInfoAsLiveData.postValue(
                    UserInfo(
                        isNewUser = it
                    )
                )
            }
        }
    }

    /**
     * Order of preference: DEBUG_DEVICE_ID if it is set, then the Android ID, then an empty
     * string.
     */
    private fun generateDeviceId(): String {
        return BuildConfig.DEBUG_DEVICE_ID
            ?: UidUtils.getAndroidID(MainApplication.getInstance()) ?: ""
    }

    /**
     * This reverses obtainFromLocal: the response becomes JSON, is encrypted with the shared IV,
     * is Base64-encoded without wraps and is saved in the main store under the same key. Any
     * change here must be made there as well.
     */
    fun storeToLocal(fetchResponse: FetchResponse) {
        val fetchResponseString = Gson().toJson(fetchResponse)
        val byteArrayOutputStream = ByteArrayOutputStream()
        LibImc(MainApplication.getInstance()).encrypt(
            createIV("FJAKLJFKLDJFfdsfasfs4555Dfjdifj312"),
            fetchResponseString.toByteArray().inputStream(),
            byteArrayOutputStream
        )
        val base64EncodeString =
            Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP)

        KVManager.getInstance(MainApplication.getInstance()).encode(
            true, "key_fetch_response_as_store_data", base64EncodeString
        )
    }

    fun createIV(ivStr: String): ByteArray {
        // Takes the first 16 bytes of the UTF-8 encoding; a string shorter than 16 bytes makes
        // copyOfRange throw.
        return ivStr.toByteArray().copyOfRange(0, 16)
    }
}
