package com.galroro.nocardvpn.newads.adtype

import com.galroro.nocardvpn.newads.bean.NCMaxAdListenerConfig
import com.galroro.nocardvpn.newads.listener.NCAdMaxShowListener

open class NCMaxBaseAd {

    /**
     * Renames the JVM setter so Java callers use setVadShowAdListener.
     */
    @set:JvmName("setVadShowAdListener")
    var mShowAdListener: NCAdMaxShowListener? = null

    /**
     * errCode is null and errorMsg empty unless a failure supplies them.
     */
    fun transAdMetaToMAxConfig(
        errCode: Int? = null, errorMsg: String = ""
    ): NCMaxAdListenerConfig {

        return NCMaxAdListenerConfig(
            errorCode = errCode,  errorMsg = errorMsg
        )
    }

}
