/*
 * Turns the stored engine preference into a search engine instance, and builds the full list of
 * engines in index order.
 */
package com.zalnenix.gulf.search

import com.zalnenix.gulf.preference.UserPreferences
import com.zalnenix.gulf.search.engine.BaiduSearch
import com.zalnenix.gulf.search.engine.BaseSearchEngine
import com.zalnenix.gulf.search.engine.BingSearch
import com.zalnenix.gulf.search.engine.GoogleSearch

class SearchEngineProvider(private val userPreferences: UserPreferences) {

    fun provideSearchEngine(): BaseSearchEngine {
        // The preference holds an enum name string such as "BING", compared by exact,
        // case-sensitive match.
        return when (userPreferences.gulfSearchEngine) {
            GulfSearchType.GOOGLE.name -> {
                GoogleSearch()
            }
            GulfSearchType.BAIDU.name -> {
                BaiduSearch()
            }
            GulfSearchType.BING.name -> {
                BingSearch()
            }
            else -> {
                // Any unrecognized or differently cased value falls back to Google.
                GoogleSearch()
            }
        }
    }

    fun providerEngineList(): List<BaseSearchEngine> {
        // Order matches each engine's indexOfEngineList (0, 1, 2), so list positions line up with
        // those indices.
        return listOf(GoogleSearch(), BaiduSearch(), BingSearch())
    }

}
