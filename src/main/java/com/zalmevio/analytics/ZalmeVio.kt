package com.zalmevio.analytics

import android.content.Context
import android.util.Log
import com.zalmevio.analytics.e.InitConfig
import org.json.JSONObject

class ZalmeVio {
   companion object {
       /**
        * 初始化SDK
        */
       fun initSDK(context: Context?, appId: String?, channel: String = "", isDebug: Boolean = false, logLevel: Int = Log.VERBOSE, commonProperties:JSONObject = JSONObject()) {
           // Defaults give an empty channel, debug off, verbose logging and no common properties.
           ZalmeVioAnalytics.init(
                   context, InitConfig(appId).setDebugMode(
                   isDebug,
                   logLevel
               ).setChannel(channel).setCommonProperties(commonProperties))
       }
   }
}
