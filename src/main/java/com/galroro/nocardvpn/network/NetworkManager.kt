/*
 * Keeps one process-wide LiveData of connectivity. It starts from the active network's connected
 * state when the singleton is built. The default-network callback registered in init then posts
 * true on onAvailable and false on onLost. postValue lets the callback thread update the value,
 * and observers receive it on the main thread.
 */
package com.galroro.nocardvpn.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Whether the device has a network, from the system's connectivity: the state at creation, then
 * each change of the default network.
 */
class NetworkManager private constructor(context: Context) {
    /**
     * Declared before mConnected and init, because both use it and Kotlin runs initializers in
     * declaration order.
     */
    private val mConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @Suppress("DEPRECATION")
    private val mConnected = MutableLiveData(mConnectivityManager.activeNetworkInfo?.isConnected == true)

    val connectedAsLiveData: LiveData<Boolean>
        get() = mConnected

    init {
        mConnectivityManager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                mConnected.postValue(true)
            }

            override fun onLost(network: Network) {
                mConnected.postValue(false)
            }
        })
    }

    companion object {
        private var sInstance: NetworkManager? = null

        @Synchronized
        fun getInstance(context: Context): NetworkManager {
            if (sInstance == null) {
                // Keeping the application context means the singleton holds no Activity.
                sInstance = NetworkManager(context.applicationContext)
            }
            return sInstance!!
        }
    }
}
