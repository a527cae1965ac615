/*
 * Shows a list of saved recording history records and lets the user reopen, edit or clear them.
 * onCreate inflates the data-bound layout and builds the list adapter from the injected popup
 * window and file processor. It then wires the back button, the clear-all action and item clicks.
 * Each onResume observes the view model's LiveData, which both fills the adapter and toggles the
 * empty state. Tapping a record passes its url to an application-scoped ShareViewModel's search
 * and closes this screen.
 */
package com.zalnenix.gulf.ui.page

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalnenix.gulf.R
import com.zalnenix.gulf.data.GulfRecodingData
import com.zalnenix.gulf.databinding.ActivityGulfHistoryBinding
import com.zalnenix.gulf.storage.GulfFileProcessor
import com.zalnenix.gulf.ui.page.adapter.GulfHistoryAdapter
import com.zalnenix.gulf.ui.page.adapter.HistoryItemClickListener
import com.zalnenix.gulf.ui.view.dailog.HistoryClearAllDialog
import com.zalnenix.gulf.ui.view.popwindow.GulfHistoryEditorPopWindow
import com.zalnenix.gulf.ui.vm.GulfHistoryViewModel
import com.zalnenix.gulf.ui.vm.ShareViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class GulfHistoryActivity : Hilt_GulfHistoryActivity() {

    companion object {

        /**
         * Starts the activity itself and returns the same intent, so callers only need the return
         * value for inspection, not to launch it again.
         */
        fun startToHistory(context: Context): Intent {
            val intent = Intent(context, GulfHistoryActivity::class.java)

            context.startActivity(intent)

            return intent
        }

    }

    lateinit var historyBinding: ActivityGulfHistoryBinding

    private lateinit var historyClearAllDialog: HistoryClearAllDialog

    private val viewModel by viewModels<GulfHistoryViewModel>()

    @Inject
    lateinit var gulfFileProcessor: GulfFileProcessor

    @Inject
    lateinit var gulfHistoryEditorPopWindow: GulfHistoryEditorPopWindow

    internal lateinit var gulfHistoryAdapter: GulfHistoryAdapter

    /**
     * Resolved lazily, so the application-scoped instance is first looked up when a history item
     * is clicked.
     */
    private val shareViewModel: ShareViewModel by lazy {
        getApplicationScopeViewModel(ShareViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        historyBinding = DataBindingUtil.inflate(
            layoutInflater, R.layout.activity_gulf_history, null, false
        )
        setContentView(historyBinding.root)

        // Needs the injected popup window and file processor, which Hilt fills during
        // super.onCreate, so this must stay after that call.
        gulfHistoryAdapter = GulfHistoryAdapter(gulfHistoryEditorPopWindow, gulfFileProcessor)
        historyClearAllDialog = HistoryClearAllDialog(this)

        historyBinding.ivGulfHistoryBack.setOnClickListener {
            onBackPressed()
        }

        val rc = historyBinding.rcGulfHistory
        rc.layoutManager = LinearLayoutManager(this@GulfHistoryActivity)
        rc.adapter = gulfHistoryAdapter
        rc.addOnScrollListener(GulfHistoryScrollListener())

        // The editor popup is dismissed first so it never stays open on top of the clear-all
        // dialog.
        historyBinding.tvClearRecodingData.setOnClickListener {
            gulfHistoryEditorPopWindow.dismiss()
            historyClearAllDialog.show()
        }

        gulfHistoryAdapter.addItemClickListener(object : HistoryItemClickListener {
            override fun onClick(view: View, data: GulfRecodingData) {
                shareViewModel.search(data.data.url)
                finish()
            }
        })

        // Starts as true so the empty state is not shown before the first LiveData emission
        // arrives.
        historyBinding.hasData = true
    }

    fun subscribeUi() {
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                // Observation is bound to this activity as lifecycle owner, so updates stop when
                // it is destroyed.
                viewModel.liveData().observe(this@GulfHistoryActivity) {
                    // A null or empty list sets hasData to false and a list of three records sets
                    // it to true. The same list is then handed to the adapter.
                    historyBinding.hasData = !(it == null || it.isEmpty())
                    gulfHistoryAdapter.submitList(it)
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
        subscribeUi()
    }


    /**
     * Closes the popup and the dialog if either is still showing when the window goes away.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        if (gulfHistoryEditorPopWindow.isShowing) {
            gulfHistoryEditorPopWindow.dismiss()
        }
        if (historyClearAllDialog.isShowing) {
            historyClearAllDialog.dismiss()
        }
    }

    inner class GulfHistoryScrollListener : RecyclerView.OnScrollListener() {

        /**
         * Every scroll state change, including returning to idle, dismisses the editor popup so it
         * does not stay anchored to a row that has moved.
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            gulfHistoryEditorPopWindow.dismiss()
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
        }

    }

}
