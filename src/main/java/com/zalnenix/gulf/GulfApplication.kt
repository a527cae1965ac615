/*
 * The Application class builds the Dagger component and supplies a WorkManager configuration that
 * logs only errors. It also owns a ViewModelStore that lives as long as the application.
 */
package com.zalnenix.gulf

import android.util.Log
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.work.Configuration
import androidx.work.Configuration.Builder
import com.zalnenix.gulf.di.AppComponent
import com.zalnenix.gulf.di.DaggerAppComponent
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
open class GulfApplication : Hilt_GulfApplication(), Configuration.Provider , ViewModelStoreOwner {
    lateinit var applicationComponent: AppComponent
    override fun getWorkManagerConfiguration(): Configuration = Builder()
            .setMinimumLoggingLevel(Log.ERROR)
            .build()

    override fun onCreate() {
        super.onCreate()
        // applicationComponent is lateinit, so reading it before this line throws
        // UninitializedPropertyAccessException.
        applicationComponent = DaggerAppComponent.builder().application(this).build()
        // The store is only created here, so getViewModelStore throws a NullPointerException if it
        // is called before onCreate.
        mAppViewModelStore = ViewModelStore()
    }

    private var mAppViewModelStore: ViewModelStore? = null
    override fun getViewModelStore(): ViewModelStore {
        return mAppViewModelStore!!
    }
}
