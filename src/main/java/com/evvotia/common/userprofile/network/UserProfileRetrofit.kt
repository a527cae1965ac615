/*
 * Fetches an ad user profile over HTTP. The constructor builds a Retrofit service against a base
 * URL chosen from a system property or the test flag. getUserProfile gathers device and app
 * parameters, runs the blocking call on the Default dispatcher and maps the outcome to a profile
 * or null. Requests go through an OkHttp client with 30-second connect and read timeouts and the
 * retry interceptor.
 */
package com.evvotia.common.userprofile.network

import android.content.Context
import com.evvotia.common.userprofile.bean.AdUserProfile
import com.evvotia.common.utils.BuildUtils
import com.evvotia.common.utils.DeviceUtils
import java.util.Random
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class UserProfileRetrofit(isTest: Boolean) {
    private var userProfileService: UserProfileService? = null
    suspend fun getUserProfile(context: Context, channel: String): AdUserProfile? {
        val profileParams: Map<String, Any?> = userProfileParams(context, channel)
        var profile: AdUserProfile? = null
        // execute() blocks the thread, so it runs on the Default dispatcher instead of the
        // caller's.
        withContext(Dispatchers.Default) {
            try {
                val response: Response<AdUserProfile>? = userProfileService?.adUserProfile(profileParams)?.execute()
                // A null service, or a response with no body (as with an error status), yields an
                // empty AdUserProfile rather than null. Only a thrown exception leaves the result
                // null.
                profile = response?.body() ?: AdUserProfile()
            } catch (e: Exception) {
                // 请求失败时返回 null
            }
        }
        return profile
    }

    private fun userProfileParams(context: Context, channel: String): Map<String, Any?> {
        val packageName = BuildUtils.getPackageName(context)
        val versionCode = BuildUtils.getVersionCode(context)
        val uid = DeviceUtils.getUid(context)
        val mcc = DeviceUtils.getMcc(context)
        val mnc = DeviceUtils.getMnc(context)
        val lang = DeviceUtils.getOSLang(context)
        val rgn = DeviceUtils.getOSCountry(context)
        // A fresh random int is sent as _random on each call, so two otherwise identical requests
        // carry different query strings.
        val random = Random().nextInt()
        val maps = HashMap<String, Any?>()
        maps["cv"] = versionCode
        maps["cnl"] = channel
        maps["pkg"] = packageName
        maps["did"] = uid
        maps["mcc"] = mcc
        maps["mnc"] = mnc
        maps["lang"] = lang
        maps["rgn"] = rgn
        maps["_random"] = random
        return maps
    }

    private fun retryNetWorkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(30_000, TimeUnit.MILLISECONDS)
            .readTimeout(30_000, TimeUnit.MILLISECONDS)
            .addInterceptor(HttpClientRetryInterceptor())
            .build()
    }

    init {
        // When the system property is set, it overrides the test or production choice.
        val baseUrl = System.getProperty("nocardvpn.profile.url")
            ?: if (isTest) "https://test.profile-api.example" else "https://api.profile-api.example"
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(retryNetWorkHttpClient())
            .build()
        userProfileService = retrofit.create(UserProfileService::class.java)
    }
}
