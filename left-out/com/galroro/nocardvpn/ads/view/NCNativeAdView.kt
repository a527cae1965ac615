/*
 * Declares an empty FrameLayout subclass that can be inflated from XML attributes.
 */
package com.galroro.nocardvpn.ads.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class NCNativeAdView(
        context: Context,
        attrs: AttributeSet?,
) : FrameLayout(context, attrs) {

}
