/*
 * An empty ViewModel that keeps a GulfRecordRepository handed in through its constructor.
 */
package com.zalnenix.gulf.ui.vm

import androidx.lifecycle.ViewModel
import com.zalnenix.gulf.repository.GulfRecordRepository

class GulfWebViewViewModel(private val gulfRecordRepository: GulfRecordRepository): ViewModel() {




}
