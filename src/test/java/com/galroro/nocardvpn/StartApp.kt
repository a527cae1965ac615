package com.galroro.nocardvpn

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import com.galroro.nocardvpn.core.settle
import com.galroro.nocardvpn.core.waitFor
import com.galroro.nocardvpn.ui.activity.OpenActivity
import java.io.File
import java.io.FileOutputStream
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The start command: `mvn test -Dtest=StartApp`. Robolectric hosts the app as Android would: the
 * stand-in servers listen on 127.0.0.1, the app starts from its manifest, the launcher activity (the
 * splash) is shown and the app goes on by its own code to the main screen, the user only closing the
 * splash's ad. Each screen reached is saved as a PNG in target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() {
            startStandInServers()
            println("stand-in servers: API ${System.getProperty("nocardvpn.api.url")}, ad profile ${System.getProperty("nocardvpn.profile.url")}")
        }
    }

    /**
     * The path is relative to the working directory, which under mvn is the module directory.
     */
    private val dir = File("target/screens").apply { mkdirs() }

    @Test
    fun start() {
        val splash = ActivityHost.launchApp() as OpenActivity
        // The first dialog to show is the splash's loading.
        waitFor { ShadowDialog.getShownDialogs().any { it.isShowing } }
        // Pausing before saving lets layout and animations reach a drawn frame.
        settle(300)
        save(splash, "1-splash-loading")
        waitFor { splash.binding.root.visibility == View.VISIBLE }
        settle(300)
        save(splash, "2-splash-open-ad")
        waitFor { splash.binding.openClose.visibility == View.VISIBLE }
        println("the user closes the splash's ad")
        splash.binding.openClose.performClick()

        val main = ActivityHost.followNext() as MainActivity
        waitFor { main.supportFragmentManager.findFragmentById(R.id.container_home_fragment)?.view != null }
        settle(1000)
        save(main, "3-main")
    }

    /** The activity's window with the dialogs it shows on top, as the screen shows them. */
    private fun save(activity: Activity, name: String) {
        val root = activity.window.decorView
        // The bitmap takes the decor view's size, so the window must already be laid out: a width
        // or height of 0 throws.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        ShadowDialog.getShownDialogs().filter { it.isShowing && it.context.activity() === activity }.forEach {
            val dialog = it.window!!.decorView
            // Half-opaque black (alpha 0x80) dims whatever lies under each dialog.
            canvas.drawColor(Color.argb(0x80, 0, 0, 0))
            canvas.save()
            // Dialogs are drawn centred: a 600 px dialog on a 1080 px screen starts at x 240.
            canvas.translate((root.width - dialog.width) / 2f, (root.height - dialog.height) / 2f)
            dialog.draw(canvas)
            canvas.restore()
        }
        val file = File(dir, "$name.png")
        // PNG is lossless, so the quality of 100 has no effect.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen ${activity.javaClass.simpleName}: ${file.absolutePath}")
    }
}

/**
 * This follows ContextWrapper's base contexts down to an activity. It gives null when there is
 * none, so those dialogs are left out of the screenshot.
 */
private fun Context.activity(): Activity? = this as? Activity ?: (this as? ContextWrapper)?.baseContext?.activity()
