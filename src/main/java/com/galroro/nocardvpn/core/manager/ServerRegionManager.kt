/*
 * Holds the selectable server zones and the chosen zone id as LiveData. Each non-null fetch
 * response from FetchResponseManager gets a default zone with an empty id prepended, is posted as
 * the zone list and is stored locally. The chosen id is read once at startup from KVManager, where
 * storeIdSelectedToLocal keeps it encrypted through LibImc and Base64-encoded; an empty id matches
 * the default zone. Lookups rebuild the list from the latest fetch response and fall back to
 * default region codes for unknown ids.
 */
package com.galroro.nocardvpn.core.manager

import android.util.Base64
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.galroro.nocardvpn.MainApplication
import com.galroro.nocardvpn.util.RegionUtils
import com.sdk.ssmod.api.http.beans.FetchResponse
import java.io.ByteArrayOutputStream
import jni.libimc.LibImc

object ServerRegionManager {

    val serverZoneIdSelectedAsLiveData: MutableLiveData<String> = MutableLiveData<String>()

    val serverZoneListAsLiveData: MediatorLiveData<List<FetchResponse.ServerZone>> = MediatorLiveData<List<FetchResponse.ServerZone>>()

    /**
     * Rebuilt from the latest fetch response on every read, so each access allocates a new list.
     */
    private val serverZoneList: List<FetchResponse.ServerZone>?
    get() = refactorServerZoneList(FetchResponseManager.fetchResponseAsLiveData.value?.serverZones)

    init {
        // Runs only while serverZoneListAsLiveData has an active observer.
        serverZoneListAsLiveData.addSource(FetchResponseManager.fetchResponseAsLiveData) newFetchResponse@ {
            if (null == it) return@newFetchResponse
            val newServerZoneList = refactorServerZoneList(it.serverZones)
            serverZoneListAsLiveData.postValue(newServerZoneList!!)
            FetchResponseManager.storeToLocal(it)
        }

        // Loaded once here; later selections reach storage only through storeIdSelectedToLocal.
        serverZoneIdSelectedAsLiveData.postValue(obtainIdSelectedFromLocal())
    }

    // Prepends a default entry with an empty id to the given zones
    private fun refactorServerZoneList(serverZones: List<FetchResponse.ServerZone>?) : List<FetchResponse.ServerZone>? {
        if (null == serverZones) {
            return null
        }

        val defaultServerZone = FetchResponse.ServerZone()
        // The empty id matches the value obtainIdSelectedFromLocal returns when nothing is stored.
        defaultServerZone.id = ""
        defaultServerZone.country = "REGION_CODE_DEFAULT"
        defaultServerZone.city = "REGION_CODE_DEFAULT_DESC"

        var newServerZones = mutableListOf<FetchResponse.ServerZone>()
        newServerZones.add(0, defaultServerZone)
        newServerZones.addAll(serverZones)

        return newServerZones
    }

    fun storeIdSelectedToLocal(serverZoneId: String?) {
        // A null id leaves the previously stored selection unchanged.
        if (null == serverZoneId) {
            return
        }
        val serverZoneIdOutputStream = ByteArrayOutputStream()
        LibImc(MainApplication.instance).encrypt(FetchResponseManager.createIV("IV_SIGN_PLACEHOLDER"),
            serverZoneId.toByteArray().inputStream(), serverZoneIdOutputStream)
        // NO_WRAP keeps the stored text on one line; obtainIdSelectedFromLocal decodes with the
        // same flag and the same IV string.
        val storedValue = Base64.encodeToString(serverZoneIdOutputStream.toByteArray(), Base64.NO_WRAP)
        KVManager.getInstance(MainApplication.instance).encode(true, "key_id_selected_as_store_data",
            storedValue)
    }

    private fun obtainIdSelectedFromLocal(): String {
        val storedValue = KVManager.getInstance(MainApplication.instance).decode(true, "key_id_selected_as_store_data", "")
        // When nothing is stored, decode returns the default value, so there is nothing to
        // decrypt.
        if ("" == storedValue) {
            return ""
        } else {
            val serverZoneIdOutputStream = ByteArrayOutputStream()
            val data = Base64.decode(storedValue, Base64.NO_WRAP)
            LibImc(MainApplication.instance).decrypt(FetchResponseManager.createIV("IV_SIGN_PLACEHOLDER"), data.inputStream(),
                serverZoneIdOutputStream)
            return serverZoneIdOutputStream.toString()
        }
    }

    fun obtainServerZoneById(serverZoneId: String): FetchResponse.ServerZone? {
        // The getter runs twice here, once for the check and once for the loop.
        if (null == serverZoneList) {
            return null
        }

        // If ids repeat, the first match wins.
        for (serverZone in serverZoneList!!) {
            if (serverZoneId == serverZone.id) {
                return serverZone
            }
        }
        return null
    }

    fun obtainServerRegionNameById(serverZoneId: String) : String {
        val serverZone = obtainServerZoneById(serverZoneId)
        // A missing zone falls back to the same codes that the default entry carries.
        return RegionUtils.getRegionName(MainApplication.instance, serverZone?.country ?: "REGION_CODE_DEFAULT")
    }

    fun obtainServerRegionDescById(serverZoneId: String) : String {
        val serverZone = obtainServerZoneById(serverZoneId)
        return RegionUtils.getRegionDesc(MainApplication.instance, serverZone?.city ?: "REGION_CODE_DEFAULT_DESC")
    }
}
