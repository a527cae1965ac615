/*
 * Holds a nullable view binding and a main-thread Handler that other code uses to clear it later.
 */
package com.zalnenix.gulf.ui.base

import android.os.Handler
import android.os.Looper
import androidx.viewbinding.ViewBinding

class FragmentViewBindingDelegate<T : ViewBinding>(
) {
    internal var binding: T? = null

    internal val nullifyBindingHandler = Handler(Looper.getMainLooper())
}
