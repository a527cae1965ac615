/*
 * SDK runtime error whose message names a server zone ID that doesn't exist.
 */
package com.sdk.ssmod

internal class ServerZoneNotFoundException(serverZoneId: String) : IMSDKRuntimeException() {

    override val message = "The server zone ID '$serverZoneId' doesn't exist."
    private val errorCode = -2
}
