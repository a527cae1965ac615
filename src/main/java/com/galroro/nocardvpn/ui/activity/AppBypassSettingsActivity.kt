/*
 * Shows installed-app entries in a vertical list where each can be marked for bypass, and saves
 * the choices when the screen closes. The view model owns the list as LiveData; toggles go from
 * the adapter through AppInfoItemCallback into the view model, and each new list value is pushed
 * into the adapter and hides the loading overlay. On destroy, the current list value is handed to
 * AppBypassSettingsManager for local storage.
 */
package com.galroro.nocardvpn.ui.activity

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.galroro.nocardvpn.core.manager.AppBypassSettingsManager
import com.galroro.nocardvpn.databinding.ActivityAppBypassSettingsBinding
import com.galroro.nocardvpn.ui.adapter.AppInfoRecyclerViewAdapter
import com.galroro.nocardvpn.ui.viewmodel.AppBypassSettingsActivityViewModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AppBypassSettingsActivity : CommonActivity() {
    private lateinit var binding: ActivityAppBypassSettingsBinding
    private lateinit var viewModel: AppBypassSettingsActivityViewModel
    private lateinit var appInfoRecyclerViewAdapter: AppInfoRecyclerViewAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAppBypassSettingsBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // The view model must exist before initView runs, because the adapter callback built there
        // captures it.
        initViewModel()
        initView()
        initAppInfoList()
    }

    override fun onDestroy() {
        // Saving runs on a global coroutine so it can continue after this activity is gone, and it
        // reads whatever list the view model holds at that moment.
        GlobalScope.launch {
            AppBypassSettingsManager.syncAppBypassPackageNameSetToLocal(viewModel.appInfoListAsLiveData.value)
        }
        super.onDestroy()
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(AppBypassSettingsActivityViewModel::class.java)
    }

    private fun initView() {
        // The overlay stays visible until the first list value reaches the observer registered in
        // initAppInfoList.
        onLoading()
        binding.backBtn.setOnClickListener { onBackPressed() }
        initAppBypassSettingsRecyclerView()
    }

    private fun initAppInfoList() {
        viewModel.appInfoListAsLiveData.observe(this) {
            appInfoRecyclerViewAdapter.setAppInfoList(it)
            cancelLoading()
        }
    }

    private fun initAppBypassSettingsRecyclerView() {
        LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }.let {
            val callback = AppInfoItemCallback(viewModel)
            appInfoRecyclerViewAdapter = AppInfoRecyclerViewAdapter(callback)
            binding.appInfoRecyclerView.layoutManager = it
            binding.appInfoRecyclerView.itemAnimator = DefaultItemAnimator()
            binding.appInfoRecyclerView.itemAnimator = null
            binding.appInfoRecyclerView.itemAnimator?.changeDuration = 0
            binding.appInfoRecyclerView.adapter = appInfoRecyclerViewAdapter
        }
    }
}
