/*
 * Holds the display name and icon of one navigation option.
 */
package com.galroro.nocardvpn.ui.bean

import android.graphics.drawable.Drawable

class NavInfo {

    var optionName: String? = null
    var optionIcon: Drawable? = null
}
