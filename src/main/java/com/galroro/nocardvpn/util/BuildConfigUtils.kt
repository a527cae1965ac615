package com.galroro.nocardvpn.util

import android.content.Context
import com.galroro.nocardvpn.MainApplication

/**
 * Build values of the app: the debug switch and the distribution channel that MainApplication
 * holds, and the package name.
 */
object BuildConfigUtils {
    fun isDebug(): Boolean = MainApplication.getInstance().debug

    /**
     * The cast throws unless the app's Application class is MainApplication.
     */
    fun getCnl(context: Context): String = (context.applicationContext as MainApplication).cnl

    fun getPackageName(context: Context): String = context.packageName
}
