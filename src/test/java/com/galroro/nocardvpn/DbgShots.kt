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
import com.galroro.nocardvpn.databinding.FragmentHomeDisconnectedBinding
import com.galroro.nocardvpn.ui.dialog.CongratulationsDialog
import com.galroro.nocardvpn.ui.dialog.DisconnectedTipDialog
import com.galroro.nocardvpn.ui.dialog.LuckySpinDialog
import com.galroro.nocardvpn.ui.dialog.MoreDialog
import java.io.File
import java.io.FileOutputStream
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ServiceHost::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DbgShots {
    companion object { @BeforeClass @JvmStatic fun s() = startStandInServers() }
    @Test fun shots() {
        val main = launchToMain()
        FragmentHomeDisconnectedBinding.bind(main.supportFragmentManager.findFragmentById(R.id.container_home_fragment)!!.requireView()).btnConnect.performClick()
        settle(300); save(main, "d1-connecting")
        val tip = waitForDialog(MoreDialog::class.java)
        settle(300); save(main, "d2-connected-ad")
        closeInterstitialAd(); settle(300); save(main, "d3-more")
        tip.findViewById<View>(R.id.btn_confirm).performClick()
        waitForDialog(LuckySpinDialog::class.java); save(main, "d4-spin")
        val c = waitForDialog(CongratulationsDialog::class.java); settle(200); save(main, "d5-congrats")
        c.findViewById<View>(R.id.btn1).performClick(); settle(300)
        ShadowDialog.getShownDialogs().forEach { if (it.isShowing) it.dismiss() }
        settle(2000); save(main, "d6-connected")
        main.findViewById<View>(R.id.btnDisconnect).performClick()
        waitForDialog(DisconnectedTipDialog::class.java); settle(200); save(main, "d7-disconnect-tip")
    }
    private fun save(activity: Activity, name: String) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        ShadowDialog.getShownDialogs().filter { it.isShowing && it.context.activity() === activity }.forEach {
            val dialog = it.window!!.decorView
            canvas.drawColor(Color.argb(0x80, 0, 0, 0))
            canvas.save()
            canvas.translate((root.width - dialog.width) / 2f, (root.height - dialog.height) / 2f)
            dialog.draw(canvas)
            canvas.restore()
        }
        File("/tmp/start/shots").mkdirs()
        FileOutputStream(File("/tmp/start/shots/$name.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

private fun Context.activity(): Activity? = this as? Activity ?: (this as? ContextWrapper)?.baseContext?.activity()
