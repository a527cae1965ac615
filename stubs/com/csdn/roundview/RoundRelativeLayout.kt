/*
 * Stand-in for com.csdn.roundview.RoundRelativeLayout of the RoundView widget library, which no
 * registry reachable here serves: a RelativeLayout whose background and children are clipped to a
 * rounded rectangle (the search box of the browser home and the search-engine dialog).
 */
package com.csdn.roundview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.RelativeLayout

class RoundRelativeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private val clip = Path()

    override fun draw(canvas: Canvas) = drawRounded(canvas, clip) { super.draw(canvas) }
}
