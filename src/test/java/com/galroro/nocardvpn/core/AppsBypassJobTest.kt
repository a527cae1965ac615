/*
 * Checks that saving a null app list keeps the bypass set already stored. setUp loads the server
 * list, and tearDown saves an empty list so that later tests start with no bypassed packages.
 */
package com.galroro.nocardvpn.core

import com.galroro.nocardvpn.core.manager.AppBypassSettingsManager
import com.galroro.nocardvpn.ui.bean.AppInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppsBypassJobTest {
    @Before
    fun setUp() = startWithServerList()

    @After
    fun tearDown() = AppBypassSettingsManager.syncAppBypassPackageNameSetToLocal(emptyList())

    @Test
    fun leavingWithoutAListKeepsTheSavedSet() {
        val apps = listOf("org.example.mail", "org.example.bank", "org.example.maps").map { AppInfo(it) }
        apps[0].isAppBypass = true
        apps[2].isAppBypass = true
        AppBypassSettingsManager.syncAppBypassPackageNameSetToLocal(apps)
        // Null stands for leaving the screen without a list, so mail and maps, the two apps stored
        // just above, must survive it.
        AppBypassSettingsManager.syncAppBypassPackageNameSetToLocal(null)
        assertEquals(setOf("org.example.mail", "org.example.maps"),
            AppBypassSettingsManager.obtainAppBypassPackageNameSetFromLocal())
    }
}
