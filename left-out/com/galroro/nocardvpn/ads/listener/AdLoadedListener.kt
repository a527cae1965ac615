/*
 * Base class for load callbacks, with empty default bodies.
 */
package com.galroro.nocardvpn.ads.listener

open class AdLoadedListener {
    open fun onAdClosed() {}
    open fun onLoadedChanged(loaded: Boolean) {}
}
