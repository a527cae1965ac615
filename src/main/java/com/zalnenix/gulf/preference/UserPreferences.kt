/*
 * Wraps SharedPreferences so the search engine choice is a read-write string property, delegated
 * under the key gulf_search_engine with GOOGLE's name as the default.
 */
package com.zalnenix.gulf.preference

import acr.browser.lightning.preference.delegates.stringPreference
import android.content.SharedPreferences
import com.zalnenix.gulf.search.GulfSearchType

class UserPreferences(sharedPreferences: SharedPreferences) {

    /**
     * 更改默认搜索引擎
     *
     */
    var gulfSearchEngine by sharedPreferences.stringPreference("gulf_search_engine", GulfSearchType.GOOGLE.name)
}
