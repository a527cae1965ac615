/*
 * A frame layout that consumes every touch reaching it, so it can cover other views and keep them
 * from getting taps.
 */
package com.galroro.nocardvpn.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class BlockClickViewGroup : FrameLayout {

    /**
     * Only the two-, three- and four-argument constructors exist; the style arguments default to
     * 0.
     */
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int = 0,
        defStyleRes: Int = 0
    ) : super(context, attrs, defStyle, defStyleRes) {
    }

    // swallows every touch so views below never receive it
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return true
    }
}
