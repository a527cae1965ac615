/*
 * A dialog that asks the user to confirm deleting all history records. The repository is injected
 * in init. Sure starts a coroutine that deletes all records, closes the dialog and then refreshes
 * the history screen. The context cast assumes the dialog was created from GulfHistoryActivity.
 */
package com.zalnenix.gulf.ui.view.dailog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater

import androidx.databinding.DataBindingUtil

import com.zalnenix.gulf.R
import com.zalnenix.gulf.databinding.DailogDeleteAllRecordsForGulfHistoryBinding
import com.zalnenix.gulf.di.Injector
import com.zalnenix.gulf.repository.GulfRecordRepository
import com.zalnenix.gulf.ui.page.GulfHistoryActivity

import javax.inject.Inject

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HistoryClearAllDialog(context: Context) : Dialog(context, android.R.style.ThemeOverlay_Material_Dialog_Alert) {

    @Inject
    lateinit var gulfRepository: GulfRecordRepository

    init{
        // Injection runs in init so gulfRepository is set before any button can be tapped.
        Injector.getInjector(context)?.inject(this)
        val binding = DataBindingUtil.inflate<DailogDeleteAllRecordsForGulfHistoryBinding>(LayoutInflater.from(context), R.layout.dailog_delete_all_records_for_gulf_history, null, true)
        setContentView(binding.root)

        binding.tvCancel.setOnClickListener {
            dismiss()
        }
        binding.tvSure.setOnClickListener {
            // GlobalScope ties this work to no lifecycle, and launch with no dispatcher runs on
            // Dispatchers.Default. The dialog is closed and the list is refreshed only after
            // deleteAllData returns.
            GlobalScope.launch {
                gulfRepository.deleteAllData()
                dismiss()
                (context as GulfHistoryActivity).subscribeUi()
            }
        }
    }
}
