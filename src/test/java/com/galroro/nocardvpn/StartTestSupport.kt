package com.galroro.nocardvpn

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.galroro.nocardvpn.core.waitFor
import com.galroro.nocardvpn.ui.activity.OpenActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVpnService
import standin.AdProfileServer
import standin.ApiServer

/** Points the app at the stand-in servers; called before the app is created. */
fun startStandInServers() {
    // The app reads these properties when it is created, so they must be set before it exists;
    // each start() returns the URL to use.
    System.setProperty("nocardvpn.api.url", ApiServer.start())
    System.setProperty("nocardvpn.profile.url", AdProfileServer.start())
}

/**
 * Android's part in starting activities: the launcher's intent starts the app's launcher activity,
 * and each activity the app starts is shown, a running singleTask or singleTop one getting the
 * intent instead; activities that finished are destroyed, the others stopped behind.
 */
object ActivityHost {
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    fun launchApp(): Activity {
        // Each launch begins an empty back stack, so controllers left by an earlier test are never
        // taken for running activities.
        controllers.clear()
        // The user gave the system's VPN consent (Robolectric's VpnService.prepare asks by default).
        ShadowVpnService.setPrepareResult(null)
        val app = RuntimeEnvironment.getApplication()
        // Throws if the manifest declares no launcher activity.
        return show(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    /** Shows the next activity the app starts, waiting for it. */
    fun followNext(): Activity {
        var intent: Intent? = null
        // nextStartedActivity removes the intent from the queue, so it is kept inside the
        // condition rather than read a second time.
        waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.also { intent = it } != null }
        return show(intent!!)
    }

    /** The system recreates the activity in front, as on a rotation, from its saved state. */
    fun recreateTop(): Activity = controllers.last().recreate().get()

    private fun show(intent: Intent): Activity {
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.getActivityInfo(intent.component!!, 0)
        // Matched by class name against the manifest entry; an instance that is finishing does not
        // count, so a new one is built.
        val running = controllers.lastOrNull { it.get().javaClass.name == info.name && !it.get().isFinishing }
        val top = controllers.lastOrNull()
        // A standard-mode activity always gets a new instance; any other launch mode reuses the
        // latest running one.
        if (running != null && info.launchMode != ActivityInfo.LAUNCH_MULTIPLE) {
            // Already in front: it only pauses, receives onNewIntent and resumes.
            if (running === top) {
                running.pause().newIntent(intent).resume()
            } else {
                // The one in front stops and the running one comes back through onRestart;
                // activities between them stay stopped in the list.
                top?.pause()?.stop()
                running.newIntent(intent).restart().resume()
            }
            endFinished()
            return running.get()
        }
        // As on Android, the old top pauses before the new activity is created and stops only once
        // the new one is resumed.
        top?.pause()
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(info.name) as Class<Activity>
        val controller = Robolectric.buildActivity(activityClass, intent).setup()
        controllers += controller
        // A top that finished itself is not stopped here; endFinished destroys it.
        if (top != null && !top.get().isFinishing) top.stop()
        endFinished()
        return controller.get()
    }

    private fun endFinished() {
        // Finishing activities go through pause, stop and destroy, then leave the list so later
        // lookups never find them.
        controllers.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        controllers.removeAll { it.get().isDestroyed }
    }
}

/**
 * Starts the app from the launcher and follows it to the main screen: the splash's loading dialog
 * runs, its open ad counts down, and the user closes it.
 */
fun launchToMain(): MainActivity {
    val open = ActivityHost.launchApp() as OpenActivity
    // waitFor moves the main looper's clock forward, which lets the countdown end and the close
    // button show.
    waitFor { open.binding.openClose.visibility == View.VISIBLE }
    open.binding.openClose.performClick()
    val main = ActivityHost.followNext() as MainActivity
    // The activity is resumed before its home fragment has a view, so callers would otherwise find
    // a null view.
    waitFor { main.supportFragmentManager.findFragmentById(R.id.container_home_fragment)?.view != null }
    return main
}

/** The last shown dialog of [type], once one shows. */
fun <T : Dialog> waitForDialog(type: Class<T>): T {
    fun showing() = ShadowDialog.getShownDialogs().lastOrNull { type.isInstance(it) && it.isShowing }
    waitFor { showing() != null }
    // Nothing runs between the two showing() calls, so the second returns the dialog that ended
    // the wait.
    return type.cast(showing())!!
}

/** The user closes the interstitial ad in front (the ad stand-in's Close button), once one shows. */
fun closeInterstitialAd() {
    // Depth-first search for a Button whose text is exactly "Close"; the first match in child
    // order wins.
    fun close(view: View): View? = when {
        view is Button && view.text.toString() == "Close" -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { close(view.getChildAt(it)) }
        else -> null
    }
    // Dismissed dialogs stay in getShownDialogs, so only those still showing are searched.
    fun button() = ShadowDialog.getShownDialogs().filter { it.isShowing }
        .firstNotNullOfOrNull { dialog -> dialog.window?.decorView?.let { close(it) } }
    waitFor { button() != null }
    button()!!.performClick()
}
