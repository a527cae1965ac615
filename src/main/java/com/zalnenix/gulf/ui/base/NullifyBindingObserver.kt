package com.zalnenix.gulf.ui.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewbinding.ViewBinding

/**
 * Clears the delegate's binding when the observed lifecycle is destroyed.
 */
class NullifyBindingObserver(
    private val delegate: FragmentViewBindingDelegate<ViewBinding>
) : LifecycleObserver {

    // Clears the binding on a later loop pass, after the view has been destroyed
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        delegate.nullifyBindingHandler.post { delegate.binding = null }
    }
}
