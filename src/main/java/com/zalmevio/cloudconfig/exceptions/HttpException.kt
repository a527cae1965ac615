/*
 * An IOException whose message carries the status code, for example "[http code: 404] Not found".
 */
package com.zalmevio.cloudconfig.exceptions

import java.io.IOException

class HttpException(private val httpCode: Int, message: String) : IOException("[http code: $httpCode] $message")
