/*
 * Shows a settings screen where the current search engine's name is displayed and a new engine can
 * be picked from a dialog. The choice is passed to shareViewModel.saveSearchEngine, and the name
 * label is set only by observing shareViewModel.searchEngine. The back row just finishes the
 * activity.
 */
package com.zalnenix.gulf.ui.page

import android.os.Bundle

import com.zalnenix.gulf.databinding.ActivitySettingBinding
import com.zalnenix.gulf.search.engine.BaseSearchEngine
import com.zalnenix.gulf.ui.base.BaseActivity
import com.zalnenix.gulf.ui.view.dailog.SearchEngineDialog
import com.zalnenix.gulf.ui.vm.ShareViewModel

class SettingActivity : BaseActivity() {

  private lateinit var binding: ActivitySettingBinding
  private val shareViewModel by lazy {
    getApplicationScopeViewModel(ShareViewModel::class.java)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivitySettingBinding.inflate(layoutInflater)
    setContentView(binding.root)
    initView()
    addObservers()
  }

  private fun initView() {
    binding.rlSearchEngine.setOnClickListener {
      showSearchEngineDialog()
    }
    binding.rlGulfSettingBack.setOnClickListener {
      finish()
    }
  }

  private fun addObservers() {
    // The dialog's choice reaches the label only through the view model, not directly from the
    // dialog callback.
    shareViewModel.searchEngine.observe(this) {
      binding.tvSearchEngineName.text = it.name
    }
  }

  private fun showSearchEngineDialog() {
    // A new dialog is built on every tap, with its check listener attached before it is shown.
    val dialog = SearchEngineDialog(this)
    dialog.setCheckListener(object : SearchEngineDialog.ICheckListener {
      override fun onCheck(engine: BaseSearchEngine, position: Int) {
        shareViewModel.saveSearchEngine(engine)
      }
    })
    dialog.show()
  }
}
