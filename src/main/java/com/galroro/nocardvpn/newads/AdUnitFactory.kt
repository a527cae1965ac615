package com.galroro.nocardvpn.newads

/**
 * The release ad units the slots fall back to when the user profile names none
 * (slot 0 banner, 1 interstitial, 2 native, 3 rewarded).
 */
object AdUnitFactory {
    /**
     * Slots outside 0 to 3 throw rather than return an empty unit id.
     */
    fun generateAdUnitIdRelease(slot: Int): String = when (slot) {
        0 -> "nocard_release_banner"
        1 -> "nocard_release_interstitial"
        2 -> "nocard_release_native"
        3 -> "nocard_release_rewarded"
        else -> throw IllegalArgumentException("unknown ad slot $slot")
    }
}
