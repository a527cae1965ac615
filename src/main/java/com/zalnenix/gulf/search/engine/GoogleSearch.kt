/*
 * Defines the Google engine at list position 0; its prefix also sets client and encoding
 * parameters.
 */
package com.zalnenix.gulf.search.engine

import com.zalnenix.gulf.R
import com.zalnenix.gulf.search.GulfSearchType

class GoogleSearch : BaseSearchEngine(
    R.mipmap.icon_search_google,
    "https://www.google.com/search?client=gulf&ie=UTF-8&oe=UTF-8&q=",
    0,
    "Google",
    GulfSearchType.GOOGLE
)
