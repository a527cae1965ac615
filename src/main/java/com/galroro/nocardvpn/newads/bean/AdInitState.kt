package com.galroro.nocardvpn.newads.bean

/**
 * What the ad slots wait for: the Combo SDK initialised and the ad user profile fetched.
 */
class AdInitState {
    var isComboInitialized: Boolean = false
    var isUserInitialized: Boolean = false

    /**
     * True only once both flags are set; neither alone is enough.
     */
    fun enableInitComboAd(): Boolean = isComboInitialized && isUserInitialized
}
