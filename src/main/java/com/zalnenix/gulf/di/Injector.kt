package com.zalnenix.gulf.di

import android.content.Context
import com.zalnenix.gulf.GulfApplication

/**
 * Finds the app's component from any context of the app (an activity, a dialog's or a view's
 * context); null when the application is not a GulfApplication.
 */
object Injector {
    /**
     * Reads the component on each call; nothing is cached here.
     */
    @JvmStatic
    fun getInjector(context: Context): AppComponent? =
        (context.applicationContext as? GulfApplication)?.applicationComponent
}
