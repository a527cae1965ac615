/*
 * Inflates a layout using this ViewGroup's layout params, unattached unless asked. When attached,
 * the group itself is returned.
 */
package com.galroro.nocardvpn.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun ViewGroup.inflate(@LayoutRes layoutId: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)
