package com.zalnenix.gulf

import android.app.Activity
import android.os.Looper
import androidx.work.WorkManager
import com.zalnenix.gulf.database.GulfRecordRoomDatabase
import com.zalnenix.gulf.ui.page.GulfBrowserActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ScratchDebugTest : BrowserTestSupport() {
    @Test
    fun debug() {
        ShadowLog.stream = System.out
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        GulfBrowserActivity.launch(host)
        val browser = Robolectric.buildActivity(GulfBrowserActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        for (i in 0 until 50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        println("DBG adapter=" + favourites(browser).adapter?.itemCount)
        val db = GulfRecordRoomDatabase.getInstance(browser)
        println("DBG rows=" + runBlocking { db.gulfCollectionDao().allData().first().size })
        val wm = androidx.work.impl.WorkManagerImpl.getInstance(browser)
        for (sch in wm.schedulers) { println("DBG scheduler=" + sch) ; sch.javaClass.declaredFields.forEach { f -> f.isAccessible = true; println("DBG   " + f.name + "=" + f.get(sch)) } }
        println("DBG proc=" + android.app.Application.getProcessName() + " pkg=" + browser.packageName + " info=" + browser.applicationInfo.processName)
        println("DBG work=" + WorkManager.getInstance(browser).getWorkInfosByTag(com.zalnenix.gulf.works.SeedDatabaseWorker::class.java.name).get())
    }
}
