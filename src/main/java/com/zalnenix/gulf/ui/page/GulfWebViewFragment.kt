/*
 * Hosts the web view that shows search results and opened pages. onCreateView hands the bound web
 * view and title view to the injected GulfWebViewManager, then loads every URL that
 * shareViewModel.currentUrl emits, for as long as this view exists. A fragment-scoped
 * GulfWebViewViewModel is also obtained once the activity is created.
 */
package com.zalnenix.gulf.ui.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.zalnenix.gulf.R
import com.zalnenix.gulf.databinding.FragmentGulfWebViewBinding
import com.zalnenix.gulf.ui.view.webview.api.GulfWebViewManager
import com.zalnenix.gulf.ui.vm.GulfWebViewViewModel
import com.zalnenix.gulf.ui.vm.ShareViewModel

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class GulfWebViewFragment : Hilt_GulfWebViewFragment() {

  companion object {

    fun newInstance(): GulfWebViewFragment {
      return GulfWebViewFragment()
    }
  }

  private val shareViewModel by lazy {
    getApplicationScopeViewModel(ShareViewModel::class.java)
  }

  private lateinit var dataBinding: FragmentGulfWebViewBinding
  private lateinit var viewModel: GulfWebViewViewModel
  @Inject lateinit var manager: GulfWebViewManager

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View? {
    dataBinding = DataBindingUtil.inflate(
      inflater, R.layout.fragment_gulf_web_view, container, false
    )
    // Lets LiveData bound in the layout update only while this view is alive.
    dataBinding.lifecycleOwner = viewLifecycleOwner
    // Views are bound before addObserve so the first URL loads into this view.
    manager.bindWebView(dataBinding.webview)
    manager.bindWebTitleView(dataBinding.title)
    addObserve()
    return dataBinding.root
  }

  private fun addObserve() {
    // Tied to the view lifecycle; a newly created view observes again and, per LiveData, receives
    // the latest URL, so it is loaded again.
    shareViewModel.currentUrl.observe(viewLifecycleOwner) {
      manager.loadUrl(it)
    }
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // Scoped to this fragment through ViewModelProvider(this).
    viewModel = ViewModelProvider(this).get(GulfWebViewViewModel::class.java)
  }

  override fun onResume() {
    super.onResume()
  }

  override fun onDestroy() {
    super.onDestroy()
  }
}
