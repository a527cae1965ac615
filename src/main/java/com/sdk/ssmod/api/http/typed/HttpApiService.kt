/*
 * Retrofit declares the server-list GET: the caller supplies the full endpoint URL and five query
 * values, and the reply is typed as FetchResponse.
 */
package com.sdk.ssmod.api.http.typed

import com.sdk.ssmod.api.http.beans.FetchResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface HttpApiService {
    @GET
    fun fetchServers(
        @Url endpoint: String,
        @Query("app_key") appKey: String?,
        @Query("mcc") mcc: String,
        @Query("mnc") mnc: String,
        @Query("lang") language: String,
        @Query("country") country: String,
    ): Call<FetchResponse>
}
