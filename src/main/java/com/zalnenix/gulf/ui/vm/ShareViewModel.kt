/*
 * Shares state between screens: the current address, the chosen search engine and the saved
 * collection list, with add and delete going through a GulfCollectionRepository. Call
 * getCollectionList before observing or adding, because it swaps the object that observers and the
 * size limit read.
 */
package com.zalnenix.gulf.ui.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.zalnenix.gulf.data.GulfCollectionDaoData
import com.zalnenix.gulf.repository.GulfCollectionRepository
import com.zalnenix.gulf.search.engine.BaseSearchEngine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * share viewModel
 *
 * @constructor Create empty Share view model
 */
class ShareViewModel : ViewModel() {

    /**
     * 当前网址
     */
    val currentUrl = MutableLiveData<String>()

    /**
     * 搜索引擎
     */
    val searchEngine = MutableLiveData<BaseSearchEngine>()

    var collectionList = MutableLiveData<List<GulfCollectionDaoData>>()
        private set

    /**
     * @param content 网页内容
     */
    fun search(content: String) {
        // postValue may be called off the main thread; if several posts arrive before dispatch,
        // only the last is delivered.
        this.currentUrl.postValue(content)
    }

    /**
     * @param searchEngine 搜索引擎
     */
    fun saveSearchEngine(searchEngine: BaseSearchEngine) {
        this.searchEngine.postValue(searchEngine)
    }

    /**
     * add collection
     */
    fun addCollection(
        gulfCollectionRepository: GulfCollectionRepository,
        title: String,
        url: String
    ): Boolean {
        // Allows at most 12 entries: with 11 stored the insert goes ahead, and with 12 it returns
        // false. A null list counts as 0.
        if ((collectionList.value?.size ?: 0) > 11) {
            return false
        }

        // The insert runs asynchronously, so true means the request was accepted, not that the
        // entry is already stored.
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                gulfCollectionRepository.insert(title, url)
            }
        }
        return true
    }

    /**
     * delete collection
     */
    fun deleteCollection(
        gulfCollectionRepository: GulfCollectionRepository,
        data: GulfCollectionDaoData
    ) {
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                gulfCollectionRepository.delete(data)
            }
        }

    }

    fun getCollectionList(gulfCollectionRepository: GulfCollectionRepository) {
        // Replaces the field, so observers of the previous object get no updates; asLiveData
        // collects the flow only while the result is observed.
        collectionList = gulfCollectionRepository.gulfCollectionData().asLiveData() as MutableLiveData<List<GulfCollectionDaoData>>
    }
}
