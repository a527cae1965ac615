/*
 * Forwards each bypass toggle reported by the list adapter to the view model, passing the package
 * name and new bypass state unchanged.
 */
package com.galroro.nocardvpn.ui.activity

import com.galroro.nocardvpn.ui.adapter.AppInfoRecyclerViewAdapter
import com.galroro.nocardvpn.ui.viewmodel.AppBypassSettingsActivityViewModel

class AppInfoItemCallback(
    private val viewModel: AppBypassSettingsActivityViewModel
) : AppInfoRecyclerViewAdapter.AppInfoItemCallback {
    override fun onItemClick(packageName: String, isBypass: Boolean) {
        viewModel.setIsAppBypass(packageName, isBypass)
    }
}
