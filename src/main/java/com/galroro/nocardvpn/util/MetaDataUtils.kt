package com.galroro.nocardvpn.util

import android.content.Context
import android.content.pm.PackageManager

object MetaDataUtils {

    /** A `<meta-data>` value of the `<application>` in the manifest, or null when it is absent. */
    fun getMetaDataString(context: Context, key: String): String? = try {
        // metaData is null when the application declares none. A key holding a non-string value
        // also yields null.
        context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString(key)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
}
