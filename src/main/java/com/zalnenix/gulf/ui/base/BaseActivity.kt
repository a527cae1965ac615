/*
 * Gives activity subclasses typed ViewModel lookups in two scopes: one tied to this activity's own
 * store, and one taken from the application context cast to ViewModelStoreOwner. Each provider is
 * built on first use and then reused.
 */
package com.zalnenix.gulf.ui.base

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

abstract class BaseActivity : AppCompatActivity() {
    private var mActivityProvider: ViewModelProvider? = null
    private var mApplicationProvider: ViewModelProvider? = null

    protected fun <T : ViewModel> getActivityScopeViewModel(modelClass: Class<T>): T {
        if (mActivityProvider == null) {
            mActivityProvider = ViewModelProvider(this)
        }
        // The provider returns the same instance for a class while its store lives, so repeated
        // calls share one model.
        return mActivityProvider!!.get(modelClass)
    }

    protected fun <T : ViewModel> getApplicationScopeViewModel(modelClass: Class<T>): T {
        if (mApplicationProvider == null) {
            mApplicationProvider = ViewModelProvider(applicationContext as ViewModelStoreOwner)
        }
        return mApplicationProvider!!.get(modelClass)
    }
}
