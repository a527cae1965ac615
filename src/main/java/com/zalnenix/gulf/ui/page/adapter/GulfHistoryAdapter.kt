/*
 * Shows history records through a ListAdapter diffed by HistoryDiffCallback, binding each row to a
 * fresh GulfItemHistoryViewModel and loading its favicon in a main-thread coroutine. Every row's
 * edit icon drives one shared popup window, which is dismissed, given that row's record and shown
 * again beside the icon. Row taps go to a single listener set through addItemClickListener.
 */
package com.zalnenix.gulf.ui.page.adapter

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zalnenix.gulf.R
import com.zalnenix.gulf.data.GulfRecodingData
import com.zalnenix.gulf.databinding.ItemGulfHistoryBinding
import com.zalnenix.gulf.storage.GulfFileProcessor
import com.zalnenix.gulf.ui.view.popwindow.GulfHistoryEditorPopWindow
import com.zalnenix.gulf.ui.vm.GulfItemHistoryViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class GulfHistoryAdapter(
    val gulfHistoryEditorPopWindow: GulfHistoryEditorPopWindow,
    val gulfFileProcessor: GulfFileProcessor
) :
    ListAdapter<GulfRecodingData, GulfHistoryAdapter.ViewHolder>(HistoryDiffCallback()) {
    /**
     * Only one listener is held; adding another replaces it.
     */
    private var mItemListener: HistoryItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemGulfHistoryBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context), R.layout.item_gulf_history, parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val history: GulfRecodingData = getItem(position)
        holder.bind(history, position)
    }

    override fun onCurrentListChanged(
        previousList: MutableList<GulfRecodingData>, currentList: MutableList<GulfRecodingData>
    ) {
        // All visible rows are bound again after each submitted list, so the position each edit
        // click compares with the list end is refreshed.
        notifyDataSetChanged()
        super.onCurrentListChanged(previousList, currentList)
    }

    fun addItemClickListener(listener: HistoryItemClickListener) {
        mItemListener = listener
    }

    inner class ViewHolder(private val binding: ItemGulfHistoryBinding) : RecyclerView.ViewHolder(
        binding.root
    ) {
        private var imageJob: Job? = null

        /**
         * The position is captured here and only used to tell whether this row is last.
         */
        fun bind(gulfRecodingData: GulfRecodingData, position: Int) {
            binding.viewModel = GulfItemHistoryViewModel(gulfRecodingData)
            // A rebind cancels the row's earlier load, so it cannot land on the new entry.
            imageJob?.cancel()
            imageJob = GlobalScope.launch(Dispatchers.Main) {
                val image = gulfFileProcessor.findFaviconByUrl(gulfRecodingData.data.url)
                if (image != null) {
                    binding.ivGulf.setImageBitmap(image)
                } else {
                    binding.ivGulf.setImageResource(R.drawable.gulf_no_theme_icon)
                }
            }
            binding.ivGulfHistoryItemEdit.setOnClickListener { view: View? ->
                gulfHistoryEditorPopWindow?.dismiss()
                gulfHistoryEditorPopWindow?.bindRecordingData(gulfRecodingData)
                // With five records, position 4 is last and gets a vertical offset of -200 pixels;
                // other rows use 0, and every row shifts 390 pixels left.
                if (position == currentList.size - 1) {
                    gulfHistoryEditorPopWindow?.showAsDropDown(
                        binding.ivGulfHistoryItemEdit, -390, -200, Gravity.BOTTOM or Gravity.END
                    )
                } else {
                    gulfHistoryEditorPopWindow?.showAsDropDown(
                        binding.ivGulfHistoryItemEdit, -390, 0, Gravity.BOTTOM or Gravity.END
                    )
                }
            }

            binding.itemRecord.setOnClickListener {
                mItemListener?.onClick(it, gulfRecodingData)
            }

            // Applies the new view model at once instead of on the next frame, so a recycled row
            // does not briefly show its previous record.
            binding.executePendingBindings()
        }
    }
}
