/*
 * Shows the search engines from SearchEngineProvider in a translucent dialog, with the engine
 * currently provided marked as selected. Tapping an entry moves the mark, passes the engine and
 * row to the optional listener, saves the engine type's name in UserPreferences, and closes the
 * dialog. Dependencies are injected at construction, before onCreate builds the list from them.
 */
package com.zalnenix.gulf.ui.view.dailog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.zalnenix.gulf.R
import com.zalnenix.gulf.databinding.DialogSearchEngineBinding
import com.zalnenix.gulf.di.Injector
import com.zalnenix.gulf.preference.UserPreferences
import com.zalnenix.gulf.search.SearchEngineProvider
import com.zalnenix.gulf.search.engine.BaseSearchEngine
import com.zalnenix.gulf.ui.page.adapter.SearchEngineListAdapter
import javax.inject.Inject

class SearchEngineDialog(context: Context) : Dialog(context, R.style.TranslucentDialog) {
    private lateinit var binding: DialogSearchEngineBinding

    @Inject
    internal lateinit var searchEngineProvider: SearchEngineProvider

    @Inject
    internal lateinit var userPreferences: UserPreferences
    private var checkListener: ICheckListener? = null

    init {
        // The lateinit fields are only set here, and initView reads both of them.
        Injector.getInjector(context)?.inject(this)
    }

    fun setCheckListener(checkListener: ICheckListener) {
        this.checkListener = checkListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogSearchEngineBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
    }

    private fun initView() {
        val adapter = SearchEngineListAdapter(searchEngineProvider)
        // The row whose index equals indexOfEngineList of the currently provided engine starts as
        // the selected one.
        adapter.setSelectPosition(adapter.searchEngineProvider.provideSearchEngine().indexOfEngineList)
        binding.list.adapter = adapter
        adapter.setCheckListener(object : SearchEngineListAdapter.ICheckListener {
            override fun onCheck(engine: BaseSearchEngine, position: Int) {
                adapter.setSelectPosition(position)
                // The listener is called before the preference is written, so it runs while the
                // old engine name is still stored.
                checkListener?.onCheck(engine, position)
                userPreferences.gulfSearchEngine = engine.type.name
                dismiss()
            }
        })
    }

    fun interface ICheckListener {
        fun onCheck(engine: BaseSearchEngine, position: Int)
    }
}
