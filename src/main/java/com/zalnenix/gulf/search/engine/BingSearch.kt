/*
 * Defines the Bing engine with its icon, query prefix and list position 2.
 */
package com.zalnenix.gulf.search.engine

import com.zalnenix.gulf.R
import com.zalnenix.gulf.search.GulfSearchType

class BingSearch: BaseSearchEngine(
    R.mipmap.icon_search_bing,
    "https://www.bing.com/search?q=",
    2,
    "Bing",
    GulfSearchType.BING
)
