package com.zalmevio.analytics

import android.content.Context
import com.zalmevio.analytics.e.InitConfig
import org.json.JSONObject

class ZalmeVio {
   companion object {
       /**
        * 初始化SDK
        */
       fun initSDK(context: Context?, appId: String?, channel: String = "", isDebug: Boolean = false, logLevel: Int = 2, commonProperties:JSONObject = JSONObject()) {
           // Defaults give an empty channel, debug off, log level 2 and no common properties.
           ZalmeVioAnalytics.init(
                   context, InitConfig(appId).setDebugMode(
                   isDebug,
                   logLevel
               ).setChannel(channel).setCommonProperties(commonProperties))
       }
   }
}
