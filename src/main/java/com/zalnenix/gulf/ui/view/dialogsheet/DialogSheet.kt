package com.zalnenix.gulf.ui.view.dialogsheet

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.annotation.LayoutRes

/**
 * A bottom sheet (an [ExpandedBottomSheetDialog], opened fully expanded) that shows one inflated
 * layout, such as the browser's "more" menu. useNewStyle picks the library's newer button look,
 * which a sheet holding only its own view does not use.
 */
class DialogSheet(private val context: Context, useNewStyle: Boolean) {
    private val bottomSheetDialog = ExpandedBottomSheetDialog(context, 0)
    private var roundedCorners = false

    /**
     * The view inflated by [setView], for its callers to look up their controls in; null before.
     */
    var inflatedView: View? = null
        private set

    fun setView(@LayoutRes layoutRes: Int): DialogSheet {
        inflatedView = View.inflate(context, layoutRes, null).also { bottomSheetDialog.setContentView(it) }
        return this
    }

    /**
     * With true the sheet's top corners are rounded.
     */
    fun setRoundedCorners(roundedCorners: Boolean): DialogSheet {
        this.roundedCorners = roundedCorners
        return this
    }

    fun show() {
        bottomSheetDialog.show()
        // Without setView there is no inflated view and no parent, so nothing is painted and the
        // sheet keeps its own background.
        if (roundedCorners) {
            // This is 16 dp in pixels: at a density of 3 it is 48 px.
            val radius = 16 * context.resources.displayMetrics.density
            (inflatedView?.parent as? View)?.background = GradientDrawable().apply {
                // The white fill replaces the parent's background, so the sheet's colour no longer
                // follows the theme.
                setColor(Color.WHITE)
                // The array holds x/y pairs for the top-left, top-right, bottom-right and
                // bottom-left corners, so only the two top corners are rounded.
                cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
            }
        }
    }

    fun dismiss() {
        bottomSheetDialog.dismiss()
    }
}
