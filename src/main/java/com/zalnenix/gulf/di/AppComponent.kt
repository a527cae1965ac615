package com.zalnenix.gulf.di

import android.app.Application
import com.zalnenix.gulf.ui.page.adapter.FavoriteListAdapter
import com.zalnenix.gulf.ui.view.dailog.HistoryClearAllDialog
import com.zalnenix.gulf.ui.view.dailog.SearchEngineDialog
import dagger.BindsInstance
import dagger.Component

/**
 * The graph is built from an Application bound at build time, which every provider in the module
 * draws on.
 */
@Component(modules = [GulfModule::class])
interface AppComponent {

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: Application): Builder
        fun build(): AppComponent
    }



    /**
     * Field injection targets; each must call inject itself before touching its injected fields.
     */
    fun inject(adapter: FavoriteListAdapter)

    fun inject(dialog: HistoryClearAllDialog)

    fun inject(engineDialog: SearchEngineDialog)

}
