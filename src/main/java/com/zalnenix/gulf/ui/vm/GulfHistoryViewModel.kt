/*
 * Serves recorded history items from the repository to the UI as LiveData.
 */
package com.zalnenix.gulf.ui.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.zalnenix.gulf.data.GulfRecodingData
import com.zalnenix.gulf.repository.GulfRecordRepository

class GulfHistoryViewModel(val gulfRecordRepository: GulfRecordRepository): ViewModel() {

    /**
     * Each call builds a new LiveData whose block emits the list once, when it is first observed.
     */
    fun liveData(): LiveData<List<GulfRecodingData>> = liveData {
        emit(gulfRecordRepository.getGulfRecordingDataByTimeInterval())
    }

}
