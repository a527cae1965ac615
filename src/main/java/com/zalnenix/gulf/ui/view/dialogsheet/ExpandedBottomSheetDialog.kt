/*
 * Makes a bottom sheet dialog that opens fully expanded and skips its collapsed state. onCreate
 * gets the parent's private behavior object by reflection. Each time the dialog starts, onStart
 * applies the settings to it.
 */
package com.zalnenix.gulf.ui.view.dialogsheet

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class ExpandedBottomSheetDialog(context: Context, theme: Int) : BottomSheetDialog(context, theme) {

    private var dialogBehavior: BottomSheetBehavior<FrameLayout>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // The lookup depends on the library's private field being named exactly behavior; if
            // it is missing, the sheet keeps its default behavior.
            val behaviorField = BottomSheetDialog::class.java.getDeclaredField("behavior")
            behaviorField.isAccessible = true
            @Suppress("UNCHECKED_CAST")
            dialogBehavior = behaviorField.get(this) as BottomSheetBehavior<FrameLayout>
        } catch (e: NoSuchFieldException) {
            // Behavior stays null; onStart then leaves the sheet as it is
        } catch (e: IllegalAccessException) {
            // Behavior stays null; onStart then leaves the sheet as it is
        }
    }

    override fun onStart() {
        super.onStart()
        if (dialogBehavior != null) {
            // With this set, dragging the sheet down hides it without stopping at the collapsed
            // peek height.
            dialogBehavior!!.skipCollapsed = true
            dialogBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
