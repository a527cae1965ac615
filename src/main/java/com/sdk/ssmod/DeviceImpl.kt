package com.sdk.ssmod

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

/**
 * Operator codes of the current network and of the SIM (0 when unknown), and the OS locale.
 */
internal class DeviceImpl(context: Context) : IDevice {
    private val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
    private val networkOperator = telephonyManager?.networkOperator.orEmpty()
    private val simOperator = telephonyManager?.simOperator.orEmpty()

    /**
     * Computed from the operator read at construction, so a later network change is not seen.
     */
    override val netMcc: Int get() = mcc(networkOperator)
    override val netMnc: Int get() = mnc(networkOperator)
    override val simMcc: Int get() = mcc(simOperator)
    override val simMnc: Int get() = mnc(simOperator)

    override val os: IDevice.OperatingSystem = object : IDevice.OperatingSystem {
        override val language: String get() = Locale.getDefault().language
        override val country: String get() = Locale.getDefault().country
    }

    // An operator is "MCC" (3 digits) followed by "MNC" (2 or 3 digits).
    private fun mcc(operator: String) = operator.take(3).toIntOrNull() ?: 0

    /**
     * For example, "310260" gives MCC 310 and MNC 260. "20801" gives 208 and 1, so a leading zero
     * in the MNC is lost.
     */
    private fun mnc(operator: String) = operator.drop(3).toIntOrNull() ?: 0
}
