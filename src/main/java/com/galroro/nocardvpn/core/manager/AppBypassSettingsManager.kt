/*
 * Persists the set of package names for apps that bypass the VPN through KVManager, reading and
 * writing them under the same key.
 */
package com.galroro.nocardvpn.core.manager

import com.galroro.nocardvpn.MainApplication
import com.galroro.nocardvpn.ui.bean.AppInfo

object AppBypassSettingsManager {

    fun obtainAppBypassPackageNameSetFromLocal(): Set<String> {
        return KVManager.getInstance(MainApplication.instance)
            .decode(false, "core_service_apps_bypass_package_name", hashSetOf())
    }

    fun syncAppBypassPackageNameSetToLocal(newSource: List<AppInfo>?) {
        // A null list leaves the stored set untouched, while an empty list overwrites it with an
        // empty set.
        if (newSource == null)
            return
        val setShouldBeStored = hashSetOf<String>()
        newSource.forEach { it ->
            if (it.isAppBypass) {
                setShouldBeStored.add(it.packageName)
            }
        }
        KVManager.getInstance(MainApplication.instance)
            .encode(false, "core_service_apps_bypass_package_name", setShouldBeStored)
    }
}
