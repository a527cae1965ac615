/*
 * Receives taps on a history row, with the tapped view and its record.
 */
package com.zalnenix.gulf.ui.page.adapter

import android.view.View
import com.zalnenix.gulf.data.GulfRecodingData

interface HistoryItemClickListener {
    fun onClick(view: View, data: GulfRecodingData)
}
