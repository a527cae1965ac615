/*
 * Holds home-screen UI state: a browser-visibility flag that screens observe and change through
 * showBrowser.
 */
package com.zalnenix.gulf.ui.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalnenix.gulf.data.GulfCollectionDaoData

class HomeViewModel : ViewModel(){

    private val favoriteList = MutableLiveData<List<GulfCollectionDaoData>>()

    /**
     * Starts as false, so observers get a value as soon as they attach.
     */
    val isBrowser = MutableLiveData<Boolean>().apply { value = false }


    fun showBrowser(status: Boolean) {
        isBrowser.value = status;
    }

}
