/*
 * Defines the Baidu engine with its icon, query prefix and list position 1.
 */
package com.zalnenix.gulf.search.engine

import com.zalnenix.gulf.R
import com.zalnenix.gulf.search.GulfSearchType

class BaiduSearch : BaseSearchEngine(
    R.mipmap.icon_search_baidu,
    "https://www.baidu.com/s?wd=",
    1,
    "Baidu",
    GulfSearchType.BAIDU
)
