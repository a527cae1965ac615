/*
 * Gives fragment subclasses ViewModels scoped to the host activity or to the application context,
 * so a fragment shares models with its activity and with other fragments of that activity. The
 * host is captured in onAttach, so both lookups need the fragment to be attached first. Each
 * provider is created on first use and cached.
 */
package com.zalnenix.gulf.ui.base

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

abstract class BaseFragment : Fragment() {
    private var mActivityProvider: ViewModelProvider? = null
    private var mApplicationProvider: ViewModelProvider? = null
    private var mActivity: AppCompatActivity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not an AppCompatActivity.
        mActivity = context as AppCompatActivity
    }

    protected fun <T : ViewModel> getActivityScopeViewModel(modelClass: Class<T>): T {
        if (mActivityProvider == null) {
            // mActivity!! throws if this is called before onAttach has run.
            mActivityProvider = ViewModelProvider(mActivity!!)
        }
        return mActivityProvider!![modelClass]
    }

    protected fun <T : ViewModel> getApplicationScopeViewModel(modelClass: Class<T>): T {
        if (mApplicationProvider == null) {
            mApplicationProvider =
                ViewModelProvider(mActivity!!.applicationContext as ViewModelStoreOwner)
        }
        return mApplicationProvider!![modelClass]
    }
}
