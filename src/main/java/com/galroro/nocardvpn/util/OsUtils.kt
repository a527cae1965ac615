package com.galroro.nocardvpn.util

import android.content.Context
import android.content.Intent
import android.net.Uri

object OsUtils {

    /** Opens the mail app on a new message to [address] with [subject]. */
    fun sendEmail(context: Context, address: String, subject: String): Boolean {
        // ACTION_SENDTO with a mailto: URI reaches only mail apps. The result is false when none
        // is installed.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$address"))
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(address))
            .putExtra(Intent.EXTRA_SUBJECT, subject)
        return ActivityUtils.safeStartActivityWithIntent(context, intent)
    }
}
