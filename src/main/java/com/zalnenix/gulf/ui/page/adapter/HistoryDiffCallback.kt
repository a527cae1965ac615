package com.zalnenix.gulf.ui.page.adapter

import androidx.recyclerview.widget.DiffUtil
import com.zalnenix.gulf.data.GulfRecodingData

/**
 * An implementation of DiffUtil.ItemCallback that calculates the minimum number of changes between
 * and old list and a new list for GulfRecodingData object.
 */
internal class HistoryDiffCallback : DiffUtil.ItemCallback<GulfRecodingData>() {
    /**
     * Entries are identified by their timestamp, so two recordings with the same timestamp count
     * as one item.
     */
    override fun areItemsTheSame(
        oldItem: GulfRecodingData, newItem: GulfRecodingData
    ): Boolean {
        return oldItem.data.timeStamp == newItem.data.timeStamp
    }

    /**
     * Only the title is compared; other field changes do not trigger a row update.
     */
    override fun areContentsTheSame(
        oldItem: GulfRecodingData, newItem: GulfRecodingData
    ): Boolean {
        return oldItem.data.title == newItem.data.title
    }
}
