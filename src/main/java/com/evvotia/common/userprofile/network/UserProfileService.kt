/*
 * Declares the single GET user_profile endpoint. Every map entry becomes a query parameter, and
 * the JSON reply is parsed into AdUserProfile.
 */
package com.evvotia.common.userprofile.network

import com.evvotia.common.userprofile.bean.AdUserProfile
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 *  获取用户画像
 */
interface UserProfileService {
    @GET("/user_profile")
    fun adUserProfile(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): Call<AdUserProfile>
}
