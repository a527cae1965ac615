/*
 * Sends a request again whenever its response is not successful, closing each discarded response
 * so its connection can be released.
 */
package com.evvotia.common.userprofile.network

import okhttp3.Interceptor
import okhttp3.Response

class HttpClientRetryInterceptor : Interceptor {
    private val MAX_RETRY_TIMES = 3
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var retryNum = 0
        var response = chain.proceed(request)
        // There are at most four attempts in all. If the last one still fails, that failed
        // response is returned to the caller.
        while (!response.isSuccessful && retryNum < MAX_RETRY_TIMES) {
            retryNum++
            response.close()
            response = chain.proceed(request)
        }
        return response
    }
}
