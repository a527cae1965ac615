/*
 * Checks where the server list comes from, how it survives API errors and restarts, and how the
 * generated device id behaves. loadAsOnStart clears the manager's cached list by reflection and
 * calls its private start-time loader. This lets a test compare the list from storage, or the
 * built-in one, with what the API delivered. tearDown loads from the API again so that later tests
 * see the full list.
 */
package com.galroro.nocardvpn.core

import com.galroro.nocardvpn.MainApplication
import com.galroro.nocardvpn.core.manager.FetchResponseManager
import com.galroro.nocardvpn.core.manager.KVManager
import com.galroro.nocardvpn.core.manager.ServerRegionManager
import com.galroro.nocardvpn.util.UidUtils
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import android.provider.Settings
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServerListJobTest {
    /**
     * Because this is a getter, each use calls getInstance again.
     */
    private val kv get() = KVManager.getInstance(MainApplication.instance)

    @Before
    fun setUp() = startWithServerList()

    @After
    fun tearDown() {
        // Loading again undoes any stored copy or API address the test changed.
        startWithServerList()
        settle()
    }

    /** What the app does on a start: the stored copy, else the built-in list. */
    private fun loadAsOnStart(): List<String?> {
        FetchResponseManager::class.java.getDeclaredField("fetchResponse").apply { isAccessible = true }.set(null, null)
        FetchResponseManager::class.java.getDeclaredMethod("obtainFetchResponseFromLocalOrLib")
            .apply { isAccessible = true }.invoke(FetchResponseManager)
        settle(100)
        return FetchResponseManager.fetchResponseAsLiveData.value!!.serverZones!!.map { it.id }
    }

    @Test
    fun listComesFromTheBootstrapListThenTheApiAndSurvivesARestartEncrypted() {
        ServerRegionManager.serverZoneListAsLiveData.observeForever { }
        // With the stored copy removed, the start falls back to the built-in list of three zones.
        kv.encode(true, "key_fetch_response_as_store_data", null as String?)
        assertEquals(setOf("us-nyc", "de-fra", "sg-sin"), loadAsOnStart().toSet())

        runBlocking { FetchResponseManager.obtainFromNetwork() }
        // Six entries are expected: the five zones from the API, plus the smart entry with an
        // empty id in first place.
        waitFor { ServerRegionManager.serverZoneListAsLiveData.value?.size == 6 }
        assertEquals("", ServerRegionManager.serverZoneListAsLiveData.value!![0].id)
        val stored = kv.decode(true, "key_fetch_response_as_store_data", "")
        assertTrue(stored.isNotEmpty())
        // The stored copy is Base64 text, and its decoded bytes must not contain a zone id in
        // plain form.
        assertFalse(String(android.util.Base64.decode(stored, 0)).contains("jp-tyo"))

        assertEquals(setOf("us-nyc", "de-fra", "jp-tyo", "gb-lon", "sg-sin"), loadAsOnStart().toSet())
        // the default "smart" entry is found again by value, as the list screen's check mark needs
        assertEquals(0, ServerRegionManager.serverZoneListAsLiveData.value!!.indexOf(ServerRegionManager.obtainServerZoneById("")))
    }

    @Test
    fun apiErrorKeepsTheListAndIsNoRestriction() {
        settle(300)
        val before = FetchResponseManager.fetchResponseAsLiveData.value
        System.setProperty("nocardvpn.api.url", "http://127.0.0.1:9")
        runBlocking { FetchResponseManager.obtainFromNetwork() }
        settle(300)
        // The check uses identity, not equality, so the failed fetch must not have posted any
        // list, and the refreshing flag must end false.
        assertTrue(before === FetchResponseManager.fetchResponseAsLiveData.value)
        assertEquals(false, FetchResponseManager.fetchResponseRefreshingAsLiveData.value)
        assertNotEquals(true, FetchResponseManager.isGeoRestricted.value)
    }

    @Test
    fun aDeviceWithoutAndroidIdGetsAGeneratedIdThatIsKept() {
        val app = MainApplication.instance
        // With no Android id and no stored generated id, getUid must create 16 lowercase hex
        // digits and return the same value on the next call.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, null)
        kv.encode(false, "uid_by_generate", null as String?)
        val uid = UidUtils.getUid(app)
        assertTrue(uid.matches(Regex("[0-9a-f]{16}")))
        assertEquals(uid, UidUtils.getUid(app))
    }
}
