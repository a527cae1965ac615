/*
 * Measures how long a TCP connect to a fixed address takes, on the IO dispatcher. It returns the
 * elapsed milliseconds, or Int.MAX_VALUE when the connect fails.
 */
package com.sdk.ssmod.net

import com.sdk.ssmod.util.closeQuietly
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

internal class TcpPing(
    private val address: InetSocketAddress,
    private val timeoutMs: Int,
) {

    fun pingAsync(scope: CoroutineScope): Deferred<Int> = scope.async(context = Dispatchers.IO) {
        val socket = Socket()
        try {
            val t1 = Instant.now()
            socket.connect(address, timeoutMs)
            val t2 = Instant.now()
            // Only the connect is timed, and the result is truncated to whole milliseconds, so
            // 12.4 ms gives 12.
            Duration.between(t1, t2).abs().toMillis().toInt()
        } catch (e: Exception) {
            // I/O failures, including timeouts, give Int.MAX_VALUE. Any other exception propagates
            // through the Deferred.
            when (e) {
                is IOException, is SocketTimeoutException -> Int.MAX_VALUE
                else -> throw e
            }
        } finally {
            socket.closeQuietly()
        }
    }

}
