package com.galroro.nocardvpn.util

import android.content.Context
import android.content.Intent
import android.net.Uri

object GooglePlayUtils {

    /** Opens this app's page in the Play Store app, or on the Play web site when it is missing. */
    fun openPlayStoreDetail(context: Context) {
        val packageName = context.packageName
        // setPackage restricts the intent to the Play Store app. When that app is absent, the
        // start fails and the web page is tried.
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            .setPackage("com.android.vending")
        if (!ActivityUtils.safeStartActivityWithIntent(context, market)) {
            // The fallback's result is ignored. With no browser either, nothing opens.
            ActivityUtils.safeStartActivityWithIntent(
                context,
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
    }
}
