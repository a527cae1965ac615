/*
 * Callbacks for CongratulationsDialog's two buttons, each passed the dialog to act on.
 */
package com.galroro.nocardvpn.ui.dialog

import android.app.Dialog

interface IClickListener {
    fun onOkClick(dialog: Dialog)
    fun onIntentClick(dialog: Dialog)
}
