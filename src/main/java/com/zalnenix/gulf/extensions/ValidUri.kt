/*
 * Value holding a URI's scheme and host; equality compares both, though only host can be read from
 * outside.
 */
package com.zalnenix.gulf.extensions

data class ValidUri(private val scheme: String, val host: String)
