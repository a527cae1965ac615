package com.sdk.ssmod

import android.app.Application
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Build
import androidx.core.app.NotificationCompat
import kotlin.reflect.KClass

/**
 * Implemented by the application that hosts the SDK: the VPN core runs for [app] and opens
 * [configureClass] from its notification.
 */
interface IIMSDKApplication {
    val app: Application
    val applicationId: String
    val configureClass: KClass<out Any>

    fun getNotification(): CustomNotification

    /**
     * The notification the VPN core keeps while it runs; each member has a default so that an
     * implementer overrides only what it changes.
     */
    interface CustomNotification {
        val builder: NotificationCompat.Builder? get() = null
        val notificationId: Int? get() = null
        val hasToDismissAfterDisconnection: Boolean get() = true
        val isLiveSpeedEnabled: Boolean get() = false

        fun getNotificationChannelId(): String = "vpn-core-service"

        fun onProfileChange(name: String?) {}

        fun onTrafficStatsUpdate(time: Long, liveSpeed: String, totalTransfer: String) {}
    }
}

/**
 * Returns null when the package was fetched without signing data.
 */
internal fun PackageInfo.getSignaturesCompat(): Array<Signature>? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // On P and later signers come from signingInfo, replacing the deprecated signatures field;
        // it is null when the package was fetched without GET_SIGNING_CERTIFICATES.
        signingInfo?.apkContentsSigners
    } else {
        @Suppress("DEPRECATION") signatures
    }
}
