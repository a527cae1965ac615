package com.galroro.nocardvpn.newads.adtype

import com.galroro.nocardvpn.newads.bean.NCMaxAdListenerConfig
import com.galroro.nocardvpn.newads.listener.NCAdMaxShowListener
import com.zalmevio.ad.AdPlatform

open class NCMaxBaseAd {

    /**
     * Renames the JVM setter so Java callers use setVadShowAdListener.
     */
    @set:JvmName("setVadShowAdListener")
    var mShowAdListener: NCAdMaxShowListener? = null

    /**
     * The ads are the Combo SDK's; adId is the ad's unit id. errCode is null and errorMsg empty
     * unless a failure supplies them.
     */
    fun transAdMetaToMaxConfig(
        adId: String = "", errCode: Int? = null, errorMsg: String = ""
    ): NCMaxAdListenerConfig {

        return NCMaxAdListenerConfig(
            platform = AdPlatform.COMBO.value, adId = adId, errorCode = errCode,  errorMsg = errorMsg
        )
    }

}
