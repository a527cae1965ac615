/*
 * SDK runtime error whose message names a country that wasn't found.
 */
package com.sdk.ssmod

internal class CountryOfServerNotFoundException(country: String) : IMSDKRuntimeException() {

    override val message = "Country '$country' not found."
    private val errorCode = -3
}
