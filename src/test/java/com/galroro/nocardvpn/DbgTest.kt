package com.galroro.nocardvpn

import android.net.Uri
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.common.executors.CallerThreadExecutor
import com.galroro.nocardvpn.core.settle
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DbgTest {
    @Test
    fun dbg() {
        ShadowLog.stream = System.out
        for (u in listOf("asset:///own_ad/open_main.png", "asset://com.galroro.nocardvpn/loading.webp")) {
            val ds = Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(Uri.parse(u)), null)
            settle(2000)
            println("DBG $u finished=${ds.isFinished} result=${ds.result?.get()} failure=${ds.failureCause}")
            ds.failureCause?.printStackTrace(System.out)
        }
    }
}
