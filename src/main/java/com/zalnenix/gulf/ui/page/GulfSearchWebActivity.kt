/*
 * Runs a search page with a text field for a query or address and a list of saved favorites.
 * Typing, a key or IME action, the search button or a tap on a favorite all end in searchTheWeb,
 * which hands a filtered URL to shareViewModel.search and finishes the activity. onCreate reads
 * the search engine's queryUrl once, shows the keyboard, and adds two text watchers: one keeps
 * userCanSearch and the button icons in step with the text, the other strips styling spans. One
 * SearchListener handles Enter, IME actions and keyboard show/hide on focus.
 */
package com.zalnenix.gulf.ui.page

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.style.CharacterStyle
import android.text.style.ParagraphStyle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import com.zalnenix.gulf.R
import com.zalnenix.gulf.data.GulfCollectionDaoData
import com.zalnenix.gulf.databinding.ActivityGulfSearchWebBinding
import com.zalnenix.gulf.search.SearchEngineProvider
import com.zalnenix.gulf.ui.page.adapter.FavoriteListAdapter
import com.zalnenix.gulf.ui.view.webview.api.GulfWebViewManager
import com.zalnenix.gulf.ui.vm.ShareViewModel
import com.zalnenix.gulf.utils.EventName
import com.zalnenix.gulf.utils.EventProperty
import com.zalnenix.gulf.utils.TrackUtils
import com.zalnenix.gulf.utils.UrlUtils

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class GulfSearchWebActivity : Hilt_GulfSearchWebActivity() {

  companion object {

    /**
     * Launches the activity from the given context with no extras and returns that same Intent; no
     * result comes back from the page.
     */
    fun startToSearch(context: Context): Intent {
      val intent = Intent(context, GulfSearchWebActivity::class.java)
      context.startActivity(intent)
      return intent
    }
  }

  @Inject lateinit var manager: GulfWebViewManager
  @Inject lateinit var inputMethodManager: InputMethodManager

  private lateinit var searchWebBinding: ActivityGulfSearchWebBinding
  /**
   * Searches are handed to this shared view model rather than loaded in this activity.
   */
  private val shareViewModel by lazy {
    getApplicationScopeViewModel(ShareViewModel::class.java)
  }

  private val favoriteListAdapter by lazy {
    FavoriteListAdapter(false)
  }

  @Inject lateinit var searchEngineProvider: SearchEngineProvider
  /**
   * Null until onCreate sets it, and read only there, so a search engine changed while this page
   * is open is not picked up.
   */
  private var queryUrl: String? = null
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    searchWebBinding =
      DataBindingUtil.inflate(layoutInflater, R.layout.activity_gulf_search_web, null, false)
    setContentView(searchWebBinding.root)
    queryUrl = searchEngineProvider.provideSearchEngine().queryUrl
    val binding = searchWebBinding
    val edInput = binding.edGulfUrl
    // The field is focused and the keyboard shown at once, so the user can type without tapping
    // first.
    edInput.setFocusable(true)
    edInput.setFocusableInTouchMode(true)
    edInput.requestFocus()
    inputMethodManager.showSoftInput(edInput, 0)
    // Empty text hides the clear icon, clears userCanSearch and shows the cancel icon, so the
    // button then closes the page; any text does the reverse.
    edInput.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
      override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        if (charSequence.isNullOrEmpty()) {
          binding.ivClearEdText.visibility = View.GONE
          userCanSearch = false
          binding.ivGulfWebSearch.setImageResource(R.drawable.icon_gulf_search_cancel)
        } else {
          userCanSearch = true
          binding.ivClearEdText.visibility = View.VISIBLE
          binding.ivGulfWebSearch.setImageResource(R.drawable.gulf_icon_search)
        }
      }

      override fun afterTextChanged(editable: Editable?) {}
    })
    // Strip any formatting spans so the input stays plain text
    edInput.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(
        charSequence: CharSequence?, start: Int, count: Int, after: Int
      ) {}
      override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
      override fun afterTextChanged(editable: Editable?) {
        if (editable != null) {
          // This runs after each edit is applied, so styled pasted text is reduced to plain
          // characters.
          val cs = editable.getSpans(0, editable.length, CharacterStyle::class.java)
          for (span in cs) {
            editable.removeSpan(span)
          }
          val ps =
            editable.getSpans(0, editable.length, ParagraphStyle::class.java)
          for (span in ps) {
            editable.removeSpan(span)
          }
        }
      }
    })
    // One instance serves the key, editor-action and focus callbacks, all on this field only.
    val listener = SearchListener()
    edInput.setOnKeyListener(listener)
    edInput.setOnEditorActionListener(listener)
    edInput.onFocusChangeListener = listener
    // Setting empty text fires the first watcher, which switches the button back to cancel.
    binding.ivClearEdText.setOnClickListener {
      binding.edGulfUrl.setText("")
    }
    // The same button searches when there is text and otherwise closes the page.
    binding.ivGulfWebSearch.setOnClickListener {
      if (userCanSearch) {
        searchTheWeb(binding.edGulfUrl.text.toString())
      } else {
        closeSearchPage()
      }
    }
    initFavoriteList()
  }

  /**
   * Set only by the first text watcher; it starts false, so with an untouched field the button
   * closes the page.
   */
  internal var userCanSearch = false

  private fun initFavoriteList() {
    searchWebBinding.favList.adapter = favoriteListAdapter
    favoriteListAdapter.setListener(
      object : FavoriteListAdapter.IHandleListener {
        override fun onDelete(
          data: GulfCollectionDaoData,
          position: Int
        ) {

        }

        // A favorite goes through the same path as typed text, so the page also closes, and the
        // open is logged with its title and URL.
        override fun onClick(data: GulfCollectionDaoData, position: Int) {
          searchTheWeb(data.url)
          trackClickLink(data.title, data.url)
        }

      }
    )
    // Each emitted list replaces the adapter's data and redraws the whole list.
    shareViewModel.collectionList.observe(this, {
      favoriteListAdapter.setData(it)
      favoriteListAdapter.notifyDataSetChanged()
    })
  }

  /**
   * Sends a WEB_OPEN event whose properties are keyed by each EventProperty's nameString.
   */
  fun trackClickLink(title: String, url: String) {
    val map = mutableMapOf<String, String>()
    map[EventProperty.PAGE_TITLE.nameString] = title
    map[EventProperty.PAGE_URL.nameString] = url
    TrackUtils.track(EventName.WEB_OPEN, map)
  }

  private fun searchTheWeb(text: String) {
    // The check runs before trim, so only a string with no characters at all is dropped here.
    if (text.length == 0) return
    val query = "$queryUrl%s"
    shareViewModel.search(UrlUtils.smartUrlFilter(text.trim(), true, query))
    finish()
  }

  /**
   * HIDE_IMPLICIT_ONLY hides the keyboard only if it was not shown explicitly by the user.
   */
  private fun closeSearchPage() {
    inputMethodManager.hideSoftInputFromWindow(
      searchWebBinding.root.windowToken, InputMethodManager.HIDE_IMPLICIT_ONLY
    )
    finish()
  }

  private inner class SearchListener() :
    View.OnKeyListener, TextView.OnEditorActionListener, View.OnFocusChangeListener {
    /**
     * Returns true only for Enter, which consumes the key; every other key goes on to normal
     * handling. Only the key's release searches, so one press searches once.
     */
    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
      if (keyCode == KeyEvent.KEYCODE_ENTER) {
        if (event.action != KeyEvent.ACTION_UP) return true
        view as EditText
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        searchTheWeb(view.text.toString())
        return true
      }
      return false
    }

    override fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
      // Any of these IME actions submits the search, as does an Enter key event.
      if (actionId == EditorInfo.IME_ACTION_GO ||
        actionId == EditorInfo.IME_ACTION_DONE ||
        actionId == EditorInfo.IME_ACTION_SEARCH ||
        actionId == EditorInfo.IME_ACTION_SEND ||
        actionId == EditorInfo.IME_ACTION_NEXT ||
        event != null && event.keyCode == KeyEvent.KEYCODE_ENTER
      ) {
        // This listener is registered only on edInput, so the view here is that EditText.
        textView as EditText
        inputMethodManager.hideSoftInputFromWindow(textView.windowToken, 0)
        searchTheWeb(textView.text.toString())
        return true
      }
      return false
    }

    /**
     * Keeps the keyboard tied to focus: shown when the field gains it, hidden when it loses it.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
      view as EditText
      if (hasFocus) {
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
      } else {
        inputMethodManager.hideSoftInputFromWindow(
          view.windowToken, InputMethodManager.HIDE_IMPLICIT_ONLY
        )
      }
    }
  }
}
