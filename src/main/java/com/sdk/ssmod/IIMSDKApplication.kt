package com.sdk.ssmod

import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Build

/**
 * Returns null when the package was fetched without signing data.
 */
internal fun PackageInfo.getSignaturesCompat(): Array<Signature>? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // On P and later signers come from signingInfo, replacing the deprecated signatures field.
        signingInfo.apkContentsSigners
    } else {
        @Suppress("DEPRECATION") signatures
    }
}
