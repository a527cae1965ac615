package com.galroro.nocardvpn.util

/**
 * Channel names compare ignoring case, so "NewInsight" also matches.
 */
object ChannelUtils {

    /** The "newinsight" distribution channel carries no Kochava attribution. */
    fun isNewInsight(channel: String): Boolean = channel.equals("newinsight", ignoreCase = true)
}
