/*
 * Popup menu for one browsing-history record that offers delete and add-to-collection actions.
 * Both click handlers read the lateinit mGulfRecodingData, so bindRecordingData must be called
 * before the menu is tapped, and gulfRepository must be assigned before delete is used. Otherwise
 * the handlers throw UninitializedPropertyAccessException. Delete dismisses the popup, removes the
 * record through the repository in a GlobalScope coroutine, then casts the context to
 * GulfHistoryActivity and calls subscribeUi to reload the list.
 */
package com.zalnenix.gulf.ui.view.popwindow

import android.content.Context
import android.view.LayoutInflater
import android.widget.PopupWindow
import androidx.databinding.DataBindingUtil
import com.zalnenix.gulf.R
import com.zalnenix.gulf.data.GulfRecodingData
import com.zalnenix.gulf.databinding.GulfHistoryEditPopWindowBinding
import com.zalnenix.gulf.repository.GulfRecordRepository
import com.zalnenix.gulf.ui.page.GulfHistoryActivity
import com.zalnenix.gulf.ui.view.dailog.AddToCollectionDialog
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GulfHistoryEditorPopWindow(historyContext: Context) :
    PopupWindow(
        historyContext,
        null,
        android.R.style.Widget_Holo_Light_PopupWindow
    ) {


    lateinit var mGulfRecodingData: GulfRecodingData
    lateinit var gulfRepository: GulfRecordRepository


    init {
        val binding: GulfHistoryEditPopWindowBinding? =
            DataBindingUtil.bind(LayoutInflater.from(historyContext).inflate(R.layout.gulf_history_edit_pop_window,null,false))
        setContentView( binding?.root)
        binding?.tvDeleteHistoryRecord?.setOnClickListener {
            dismiss()

            // Runs on a background dispatcher. subscribeUi is called only after deleteData
            // returns, so the refreshed list no longer contains the record.
            GlobalScope.launch {

                gulfRepository.deleteData(mGulfRecodingData.data)

                (historyContext as GulfHistoryActivity).subscribeUi()
            }


        }
        binding?.tvAddHistoryToFavorite?.setOnClickListener {
            dismiss()
            // Passes the record's title and url so the dialog can save it as a collection entry.
            AddToCollectionDialog.show(historyContext, mGulfRecodingData.data.title,
                mGulfRecodingData.data.url)
        }

    }

    fun bindRecordingData(gulfRecodingData: GulfRecodingData) {
        this.mGulfRecodingData = gulfRecodingData
    }


}
