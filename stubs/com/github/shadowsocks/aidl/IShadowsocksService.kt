/*
 * Stand-in for the VPN core (shadowsocks-android's core module): the binder of its VPN service.
 * The VPN service runs in the app's process here, so callbacks are handed over as objects.
 */
package com.github.shadowsocks.aidl

import android.os.IInterface

interface IShadowsocksService : IInterface {
    /** Ordinal of [com.github.shadowsocks.bg.BaseService.State]. */
    val state: Int

    fun registerCallback(callback: ShadowsocksConnection.Callback)

    fun unregisterCallback(callback: ShadowsocksConnection.Callback)

    /** Opens the tunnel to host:port, leaving the given apps outside it; false when it fails. */
    fun start(profileName: String, host: String, port: Int, bypassPackageNames: List<String>): Boolean

    fun stop()
}
