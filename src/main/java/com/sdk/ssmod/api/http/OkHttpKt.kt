/*
 * Builds an OkHttp client with 30-second read and write timeouts plus response decryption, and a
 * Retrofit instance that uses it with Gson JSON conversion.
 */
@file:JvmName("OkHttpKt")

package com.sdk.ssmod.api.http

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

fun newOkHttpClient(): OkHttpClient {
    return OkHttpClient.Builder()
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .addInterceptor(DecryptResponseInterceptor())
        .build()
}

/**
 * The base URL is the nocardvpn.api.url system property, or a fixed default when it is unset.
 */
fun newRetrofit(client: OkHttpClient = newOkHttpClient()): Retrofit {
    return Retrofit.Builder()
        .baseUrl(System.getProperty("nocardvpn.api.url") ?: "https://api.example")
        .addConverterFactory(GsonConverterFactory.create())
        .client(client)
        .build()
}
