package com.galroro.nocardvpn.util

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.zalmevio.analytics.ZalmeVioAnalytics

/**
 * Singleton that sends every event to both ZalmeVio and Firebase, with the Firebase user id set
 * from UidUtils once at creation.
 */
class ReportUtils private constructor(context: Context) {
    private val firebaseAnalytics: FirebaseAnalytics =
        FirebaseAnalytics.getInstance(context)
            .also { it.setUserId(UidUtils.getUid(context)) }

    companion object {

        private var sInstance: ReportUtils? = null

        @Synchronized
        fun getInstance(context: Context): ReportUtils {
            if (sInstance == null) {
                // Keeps only the application context so a passed Activity is not retained by the
                // static instance.
                sInstance = ReportUtils(context.applicationContext)
            }
            return sInstance!!
        }
    }

    private fun logEventByZalmeVio(event: String, params: Map<String, Any?>) {
        ZalmeVioAnalytics.track(event, params)
    }

    private fun logEventByFirebase(event: String, params: Map<String, Any?>) {
        val bundle = Bundle()
        for ((key, value) in params) {
            // Only String and Int values reach Firebase; other types and nulls are silently
            // dropped, while ZalmeVio receives the full map.
            when (value) {
                is String -> {
                    bundle.putString(key, value)
                }

                is Int -> {
                    bundle.putInt(key, value)
                }
            }
        }
        firebaseAnalytics.logEvent(event, bundle)
    }

    fun logEvent(event: String, params: Map<String, Any?>) {
        logEventByZalmeVio(event, params)
        logEventByFirebase(event, params)
    }
}
