/*
 * Uri extension that reduces a Uri to its scheme and host, giving null when either is missing.
 */
@file:JvmName("GulfFileProcessor")

package com.zalnenix.gulf.extensions

import android.net.Uri

/**
 * Uri info
 *
 */
fun Uri.toValidUri(): ValidUri?{
    val mScheme = this.scheme.takeIf { !it.isNullOrBlank() }
    val mHost = this.host.takeIf { !it.isNullOrBlank() }
    // An opaque URI such as mailto:a@b has no host, so it yields null.
    return if(mScheme == null || mHost == null){
        null
    }else{
        ValidUri(mScheme, mHost)
    }
}
