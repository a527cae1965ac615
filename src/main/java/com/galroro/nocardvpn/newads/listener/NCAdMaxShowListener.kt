/*
 * Callback contract for a shown ad: show, close and failure must be handled, while click handling
 * is optional.
 */
package com.galroro.nocardvpn.newads.listener

import com.galroro.nocardvpn.newads.bean.NCMaxAdListenerConfig

abstract class NCAdMaxShowListener {

    abstract fun onAdShow(listenerConfig: NCMaxAdListenerConfig)

    abstract fun onAdClosed(listenerConfig: NCMaxAdListenerConfig)

    abstract fun onAdFailedLoaded(listenerConfig: NCMaxAdListenerConfig)

    open fun onAdClicked(listenerConfig: NCMaxAdListenerConfig) {}
}
