package com.galroro.nocardvpn.util

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

/** A ServiceConnection whose callbacks do nothing unless overridden. */
interface EmptyServiceConnection : ServiceConnection {
    /**
     * Implementers override only the callback they need. Both parameters may be null.
     */
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {}

    override fun onServiceDisconnected(name: ComponentName?) {}
}
