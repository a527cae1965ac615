package com.evvotia.common.vstore

/**
 * The app's key-value store, under the name the common module uses.
 */
typealias VstoreManager = com.galroro.nocardvpn.core.manager.KVManager
