/*
 * Lists the three search engines users can choose, matched by name.
 */
package com.zalnenix.gulf.search

enum class GulfSearchType(private val value: Int) {
    GOOGLE(0),BING(1),BAIDU(2)
}
