/*
 * Empty open base class that request types such as FavoriteListRequest extend.
 */
package com.zalnenix.gulf.domain.request

open class BaseRequest()
