/*
 * Fetches the server list from the HTTP API, tagging the request with the device's SIM codes and
 * OS locale, and turns a geo-restricted reply into GeoRestrictedException.
 */
package com.sdk.ssmod

import android.content.pm.PackageManager
import com.sdk.ssmod.api.http.newRetrofit
import com.sdk.ssmod.api.http.beans.FetchResponse
import com.sdk.ssmod.api.http.typed.HttpApiService
import retrofit2.HttpException
import retrofit2.awaitResponse

internal class IServersImpl : IServers {

    private val apiService = newRetrofit().create(HttpApiService::class.java)

    @Throws(IServers.GeoRestrictedException::class, PackageManager.NameNotFoundException::class)
    override suspend fun refresh(appKey: String?, endpoint: String?): FetchResponse? {
        // Returns null without sending any request when the SDK reports the VPN as unavailable.
        if (!IMSDK.isVpnAvailable()) return null

        @Suppress("INACCESSIBLE_TYPE") val device = IMSDK.getDevice()

        // Sends the SIM codes rather than the network codes, and uses the reload/2 endpoint when
        // none is given.
        val response = apiService.fetchServers(
            /* endpoint = */ endpoint ?: "reload/2",
            appKey = appKey,
            mcc = device.simMcc.toString(),
            mnc = device.simMnc.toString(),
            language = device.os.language,
            country = device.os.country
        ).awaitResponse()

        // Geo-restriction is checked first; any other failed response returns body(), which
        // Retrofit leaves null when the response is not successful.
        if (response.isGeoRestricted) throw IServers.GeoRestrictedException(HttpException(response))
        return response.body()
    }
}
