/*
 * SDK runtime error reporting that no server could be reached.
 */
package com.sdk.ssmod

internal class ServerUnreachableException : IMSDKRuntimeException() {

    override val message = "There isn't any server that can be reached."
    private val errorCode = -1
}
