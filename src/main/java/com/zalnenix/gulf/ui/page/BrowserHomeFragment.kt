/*
 * Home page of the browser screen: shows saved favorites in a list, opens search, lets the user
 * pick a search engine, and offers to close the browser. Favorites and the chosen engine live in
 * the application-scoped ShareViewModel. The fragment only asks that model to load or change data,
 * and redraws from its LiveData observers. Order matters: onCreateView must set binding before
 * onViewCreated wires the list, listeners and observers.
 */
package com.zalnenix.gulf.ui.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.zalnenix.gulf.data.GulfCollectionDaoData
import com.zalnenix.gulf.databinding.FragmentBrowserHomeBinding
import com.zalnenix.gulf.repository.GulfCollectionRepository
import com.zalnenix.gulf.search.engine.BaseSearchEngine
import com.zalnenix.gulf.ui.page.adapter.FavoriteListAdapter
import com.zalnenix.gulf.ui.view.dailog.SearchEngineDialog
import com.zalnenix.gulf.ui.vm.HomeViewModel
import com.zalnenix.gulf.ui.vm.ShareViewModel
import com.zalnenix.gulf.utils.EventName
import com.zalnenix.gulf.utils.EventProperty
import com.zalnenix.gulf.utils.TrackUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class BrowserHomeFragment : Hilt_BrowserHomeFragment() {
    companion object {
        fun newInstance(): BrowserHomeFragment {
            return BrowserHomeFragment()
        }
    }

    /**
     * Passed into each ShareViewModel call that loads or deletes favorites.
     */
    @Inject
    lateinit var gulfCollectionRepository: GulfCollectionRepository

    private lateinit var binding: FragmentBrowserHomeBinding

    /**
     * Lazy, so the lookup runs after onAttach, once the host activity is known.
     */
    private val viewModel: HomeViewModel by lazy {
        getActivityScopeViewModel(HomeViewModel::class.java)
    }
    /**
     * Application scope, so this state outlives the host activity.
     */
    private val shareViewModel: ShareViewModel by lazy {
        getApplicationScopeViewModel(ShareViewModel::class.java)
    }
    private val favoriteListAdapter: FavoriteListAdapter by lazy {
        FavoriteListAdapter()
    }
    /**
     * Null when detached or hosted by another activity type, so callers use safe calls.
     */
    private val browserActivity: GulfBrowserActivity?
        get() = activity as? GulfBrowserActivity

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentBrowserHomeBinding.inflate(inflater, container, false)
        return binding.root.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initFavoriteList()
        initSearch()

        addObservers()
    }

    private fun initFavoriteList() {
        binding.favList.adapter = favoriteListAdapter
        favoriteListAdapter.setListener(object : FavoriteListAdapter.IHandleListener {
            override fun onClick(data: GulfCollectionDaoData, pos: Int) {
                // Hands the URL to the shared model's search instead of loading it here.
                shareViewModel.search(data.url)
                trackClickLink(data.title, data.url)
            }

            override fun onDelete(data: GulfCollectionDaoData, pos: Int) {
                // Runs in the fragment's lifecycle scope, so it is cancelled if the fragment is
                // destroyed. The list then refreshes through the collectionList observer, not
                // here.
                lifecycleScope.launch {
                    withContext(Dispatchers.Main) {
                        shareViewModel.deleteCollection(gulfCollectionRepository, data)
                    }

                }
            }
        })
        // Only requests the list; the result arrives through the observer set up in addObservers.
        shareViewModel.getCollectionList(gulfCollectionRepository)
    }

    private fun updateFavoriteList(list: List<GulfCollectionDaoData>) {
        favoriteListAdapter.setData(list)
        // A full refresh with no diffing, so every row is rebound on each update.
        favoriteListAdapter.notifyDataSetChanged()
    }

    private fun initSearch() {
        binding.ivClose.setOnClickListener {
            browserActivity?.showExitDialog()
        }
        binding.tvSearchContent.setOnClickListener {
            GulfSearchWebActivity.startToSearch(it.context)
            // track
            TrackUtils.track(EventName.WEB_OPEN)
        }
        binding.ivSearchEngine.setOnClickListener {
            showSearchEngineDialog()
        }
        // Tapping the background ends edit mode if the list is in it.
        binding.rlRoot.setOnClickListener {
            if (favoriteListAdapter.isEditing()) {
                favoriteListAdapter.setEditState(false)
            }
        }
    }


    private fun addObservers() {
        // Tied to viewLifecycleOwner, so observers stop when the view is destroyed and are not
        // stacked again when it is recreated.
        shareViewModel.collectionList.observe(viewLifecycleOwner) { list ->
            updateFavoriteList(list)
        }
        // The icon follows the current engine, including choices saved from the dialog.
        shareViewModel.searchEngine.observe(viewLifecycleOwner) { searchEngine ->
            binding.ivSearchEngine.setImageResource(searchEngine.iconIntRes)
        }
    }


    private fun showSearchEngineDialog() {
        // A new dialog is built on each tap. The choice is only saved to the shared model, and the
        // icon updates through the searchEngine observer.
        SearchEngineDialog(requireContext()).apply {
            setCheckListener(object : SearchEngineDialog.ICheckListener {
                override fun onCheck(searchEngine: BaseSearchEngine, pos: Int) {
                    shareViewModel.saveSearchEngine(searchEngine)
                }
            })
        }.show()
    }

    fun trackClickLink(title: String, url: String) {
        // Properties are keyed by EventProperty names, for example the clicked favorite's title
        // and url.
        val eventValues: MutableMap<String, String> = mutableMapOf()
        eventValues[EventProperty.PAGE_TITLE.nameString] = title
        eventValues[EventProperty.PAGE_URL.nameString] = url
        TrackUtils.track(EventName.FAVORITE_CLICK, eventValues)
    }
}
