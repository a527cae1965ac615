/*
 * Request type that can observe a lifecycle; it holds a private LiveData field and overrides no
 * lifecycle callbacks.
 */
package com.zalnenix.gulf.domain.request

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.MutableLiveData

class FavoriteListRequest() :  BaseRequest(), DefaultLifecycleObserver {

    private var favoriteList: MutableLiveData<Any> = MutableLiveData()
}
