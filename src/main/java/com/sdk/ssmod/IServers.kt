/*
 * Declares refreshing the server list, which can fail with a geo-restriction error that wraps the
 * HTTP exception.
 */
package com.sdk.ssmod

import android.content.pm.PackageManager
import com.sdk.ssmod.api.http.beans.FetchResponse
import retrofit2.HttpException
import retrofit2.Response

interface IServers {

    class GeoRestrictedException(e: HttpException) : RuntimeException(e)

    @Throws(GeoRestrictedException::class, PackageManager.NameNotFoundException::class)
    suspend fun refresh(
        appKey: String?,
        endpoint: String? = null,
    ): FetchResponse?
}

internal val <T> Response<T>.isGeoRestricted: Boolean
    get() {
        // A geo-restricted reply is a 404 whose X-API-Service-Unavailable header is exactly
        // geo-restricted; any other 404 doesn't match.
        return code() == 404 && headers()["X-API-Service-Unavailable"] == "geo-restricted"
    }
