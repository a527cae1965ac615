/*
 * Reads the app's own package name, and its installed version code as a long, from the given
 * Context.
 */
package com.evvotia.common.utils

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

object BuildUtils {
    fun getPackageName(context: Context): String = context.packageName

    fun getVersionCode(context: Context): Long =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
}
