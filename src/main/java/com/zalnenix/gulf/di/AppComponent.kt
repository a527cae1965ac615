/*
 * Dagger component built from GulfModule, with the Application bound when it is built. Screens,
 * dialogs, an adapter and a title view call the matching inject overload to have their fields
 * filled. The view-model factory is fetched directly through a provision method.
 */
package com.zalnenix.gulf.di

import android.app.Application
import com.zalnenix.gulf.ui.page.BrowserHomeFragment
import com.zalnenix.gulf.ui.page.GulfBrowserActivity
import com.zalnenix.gulf.ui.page.GulfHistoryActivity
import com.zalnenix.gulf.ui.page.GulfSearchWebActivity
import com.zalnenix.gulf.ui.page.GulfWebViewFragment
import com.zalnenix.gulf.ui.page.adapter.FavoriteListAdapter
import com.zalnenix.gulf.ui.view.dailog.AddToCollectionDialog
import com.zalnenix.gulf.ui.view.dailog.HistoryClearAllDialog
import com.zalnenix.gulf.ui.view.dailog.SearchEngineDialog
import com.zalnenix.gulf.ui.view.webview.GulfWebViewTitle
import com.zalnenix.gulf.ui.vm.GulfRecordViewModelFactory
import dagger.BindsInstance
import dagger.Component

@Component(modules = [GulfModule::class])
interface AppComponent {

    @Component.Builder
    interface Builder {
        /**
         * This makes the Application available to each provider in GulfModule that takes one;
         * build fails if it is not called first.
         */
        @BindsInstance
        fun application(application: Application): Builder
        fun build(): AppComponent
    }



    fun inject(adapter: FavoriteListAdapter)

    fun inject(dialog: HistoryClearAllDialog)

    fun inject(engineDialog: SearchEngineDialog)

    /**
     * The browser's screens and its title view; their Hilt_* bases call these.
     */
    fun inject(activity: GulfBrowserActivity)

    fun inject(activity: GulfHistoryActivity)

    fun inject(activity: GulfSearchWebActivity)

    fun inject(activity: AddToCollectionDialog)

    fun inject(fragment: BrowserHomeFragment)

    fun inject(fragment: GulfWebViewFragment)

    fun inject(titleView: GulfWebViewTitle)

    /**
     * Returns a factory whose constructor dependencies are supplied by this component's graph.
     */
    fun gulfRecordViewModelFactory(): GulfRecordViewModelFactory

}
