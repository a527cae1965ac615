package com.zalmevio.ad

/**
 * Ad networks an ad report names; value is the number the app's ad code passes around.
 */
enum class AdPlatform(val value: Int) {
    /**
     * Reports send the lowercased name, not value, so renaming a constant changes the reported
     * string.
     */
    ADMOB(0),
    LOVINJOYADS(1),
    COMBO(2)
}
