/*
 * Wraps Firebase Analytics in one shared instance that logs named events. The synchronized
 * getInstance builds it once, from the application context. The init block first tags the user
 * with an id and with device network and locale properties. As a result, every event sent through
 * logEvent carries them. It also registers a listener that passes the Firebase app instance id to
 * ZalmeVioAnalytics when that id becomes available.
 */
package com.galroro.nocardvpn.ads.log

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.galroro.nocardvpn.util.UidUtils
import com.zalmevio.analytics.ZalmeVioAnalytics
import com.sdk.ssmod.IDevice
import com.sdk.ssmod.IMSDK

class AdLogger private constructor(private val mAppContext: Context) {
    /**
     * Assigned in init, so it is ready before any caller can reach logEvent.
     */
    private val mFirebaseAnalytics: FirebaseAnalytics

    /***
     * 根据事件名埋点
     * @param event 事件名字
     * @param bundle 埋点参数
     * @return void
     ***/
    fun logEvent(event: String, bundle: Bundle?) {
        // A null bundle is replaced by an empty one, so events without parameters can pass null.
        mFirebaseAnalytics.logEvent(event, bundle?:Bundle())
    }

    companion object {
        private var sAdLogger: AdLogger? = null

        /***
         * 获取单例
         * @param context
         * @return com.galroro.nocardvpn.ads.log.AdLogger
         ***/
        @Synchronized
        fun getInstance(context: Context): AdLogger {
            if (sAdLogger == null) {
                // Only the application context is kept, so the singleton never holds an Activity.
                sAdLogger = AdLogger(context.applicationContext)
            }
            return sAdLogger!!
        }
    }

    init {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mAppContext)
        val device: IDevice =  IMSDK.getDevice();
        mFirebaseAnalytics.setUserId(UidUtils.getUid(mAppContext))
        // The empty-string prefix turns the mcc and mnc values into the String that
        // setUserProperty takes.
        mFirebaseAnalytics.setUserProperty("u_mcc", "" + device.netMcc)
        mFirebaseAnalytics.setUserProperty("u_mnc", "" + device.netMnc)
        mFirebaseAnalytics.setUserProperty("u_os_country", device.os.country)
        mFirebaseAnalytics.setUserProperty("u_os_lang", device.os.language)

        // The instance id arrives asynchronously; it is forwarded to ZalmeVio only on success, and
        // failures are ignored.
        mFirebaseAnalytics.appInstanceId.addOnSuccessListener  { instanceId ->
            ZalmeVioAnalytics.setFirebaseAppInstanceId(instanceId)
        }
    }
}
