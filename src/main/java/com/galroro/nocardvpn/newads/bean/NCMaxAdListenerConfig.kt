package com.galroro.nocardvpn.newads.bean

import com.zalmevio.ad.AdPlatform

/*
* 统一广告回传字段
* */
class NCMaxAdListenerConfig(
    private val placement: String = "",
    val platform: Int = AdPlatform.ADMOB.value,
    val adId: String = "",
    private val errorCode: Int?,
    private val errorMsg: String?,
    private val currencyCode: String = "",
    private val value: String = ""
) {

}
