/*
 * Unchecked base type that the SDK's own error classes, such as ServerUnreachableException,
 * extend.
 */
package com.sdk.ssmod

abstract class IMSDKRuntimeException : RuntimeException()
