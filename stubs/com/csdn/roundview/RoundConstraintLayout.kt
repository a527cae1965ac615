/*
 * Stand-in for com.csdn.roundview.RoundConstraintLayout of the RoundView widget library, which no
 * registry reachable here serves: a ConstraintLayout whose background and children are clipped to
 * a rounded rectangle (the root of the browser's confirm dialog).
 */
package com.csdn.roundview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

class RoundConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val clip = Path()

    override fun draw(canvas: Canvas) = drawRounded(canvas, clip) { super.draw(canvas) }
}

/** Draws the view through [drawView] with the canvas clipped to its rounded rectangle. */
internal fun View.drawRounded(canvas: Canvas, clip: Path, drawView: () -> Unit) {
    val radius = 12 * resources.displayMetrics.density
    clip.reset()
    clip.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius, radius, Path.Direction.CW)
    val saved = canvas.save()
    canvas.clipPath(clip)
    drawView()
    canvas.restoreToCount(saved)
}
