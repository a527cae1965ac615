package com.galroro.nocardvpn.ui.viewmodel

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galroro.nocardvpn.core.manager.AppBypassSettingsManager
import com.galroro.nocardvpn.ui.bean.AppInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Lists the installed apps that have a launcher entry, each marked as bypassed when its package is
 * in the saved bypass set. The list is loaded once, off the main thread.
 */
class AppBypassSettingsActivityViewModel(application: Application) : AndroidViewModel(application) {

    private val appInfoList = MutableLiveData<List<AppInfo>>()
    val appInfoListAsLiveData: LiveData<List<AppInfo>> = appInfoList

    init {
        // Querying packages and loading labels and icons is slow, so it runs on IO. The result
        // therefore goes out with postValue.
        viewModelScope.launch(Dispatchers.IO) {
            val packageManager = application.packageManager
            val bypassSet = AppBypassSettingsManager.obtainAppBypassPackageNameSetFromLocal()
            val launcherIntent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            val apps = packageManager.queryIntentActivities(launcherIntent, 0)
                .map { it.activityInfo.applicationInfo }
                .distinctBy { it.packageName }
                .map {
                    AppInfo(it.packageName).apply {
                        label = it.loadLabel(packageManager).toString()
                        icon = it.loadIcon(packageManager)
                        isAppBypass = packageName in bypassSet
                    }
                }
                .sortedBy { it.label.lowercase() }
            appInfoList.postValue(apps)
        }
    }

    /**
     * Changes the item inside the emitted list, which the adapter rebinds from right after.
     */
    fun setIsAppBypass(packageName: String, isBypass: Boolean) {
        // This does nothing before the list is loaded or for an unknown package. No new value is
        // emitted, so observers are not notified.
        appInfoList.value?.find { it.packageName == packageName }?.isAppBypass = isBypass
    }
}
