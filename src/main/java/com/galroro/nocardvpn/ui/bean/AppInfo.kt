/*
 * Holds an app's package name, label, icon and bypass flag. Equality and hashing use only the
 * package name, so sets and lookups treat entries with the same package as one.
 */
package com.galroro.nocardvpn.ui.bean

import android.graphics.drawable.Drawable

class AppInfo(val packageName: String) {

    /**
     * Must be assigned before it is read, or access throws.
     */
    lateinit var label: String
    lateinit var icon: Drawable

    var isAppBypass: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppInfo) return false
        if (packageName != other.packageName) return false
        return true
    }

    override fun hashCode(): Int {
        return packageName.hashCode()
    }

    override fun toString(): String {
        return "AppInfo(packageName=$packageName)"
    }
}
