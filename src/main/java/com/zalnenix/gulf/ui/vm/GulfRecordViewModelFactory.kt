package com.zalnenix.gulf.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zalnenix.gulf.repository.GulfRecordRepository

/**
 * Creates the view models whose only constructor argument is the history repository
 * (GulfHistoryViewModel, GulfWebViewViewModel).
 */
class GulfRecordViewModelFactory(private val gulfRecordRepository: GulfRecordRepository) :
    ViewModelProvider.Factory {
    /**
     * Each requested class needs a public constructor taking only a GulfRecordRepository.
     * Otherwise getConstructor throws NoSuchMethodException.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.getConstructor(GulfRecordRepository::class.java).newInstance(gulfRecordRepository)
}
