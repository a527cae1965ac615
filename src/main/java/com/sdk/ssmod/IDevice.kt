/*
 * Describes the device's network and SIM country and network codes, plus its OS language and
 * country.
 */
package com.sdk.ssmod

interface IDevice {

    val netMcc: Int
    val netMnc: Int

    val simMcc: Int
    val simMnc: Int

    val os: OperatingSystem

    interface OperatingSystem {

        val language: String
        val country: String
    }
}
