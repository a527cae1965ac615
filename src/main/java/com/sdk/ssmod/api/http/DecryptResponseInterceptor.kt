/*
 * Decrypts successful HTTP responses whose non-empty body carries an EncIV header, by passing the
 * header bytes and body stream to LibImc and swapping in the plaintext under the original content
 * type. Other responses pass through unchanged.
 */
package com.sdk.ssmod.api.http

import com.sdk.ssmod.IMSDK
import java.io.ByteArrayOutputStream
import jni.libimc.LibImc
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

internal class DecryptResponseInterceptor : Interceptor {
    private val libImc = LibImc(IMSDK.app.app)

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (!response.isSuccessful) return response
        val body = response.body ?: return response
        // An unknown length is reported as -1, so only a known empty body is skipped.
        if (body.contentLength() == 0L) return response
        // Only bodies sent with an EncIV header are encrypted
        val encIV = response.header("EncIV")?.toByteArray() ?: return response
        val output = ByteArrayOutputStream()
        // use closes the original body afterwards, and the whole plaintext is held in memory.
        body.use { libImc.decrypt(encIV, it.byteStream(), output) }
        val decryptedBody = output.toByteArray().toResponseBody(body.contentType())
        return response.newBuilder().body(decryptedBody).build()
    }
}
