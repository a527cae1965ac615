package com.zalnenix.gulf.utils

import android.util.Patterns
import android.webkit.URLUtil
import java.util.Locale

object UrlUtils {
    private const val QUERY_PLACE_HOLDER = "%s"

    /**
     * Schemes a typed address may start with and still be loaded as it is.
     */
    private val ACCEPTED_URI_SCHEMA = Regex("(?i)((?:http|https|file)://|(?:inline|data|about|javascript):)(.*)")

    /**
     * Turns what the user typed into a URL to load: an address with a known scheme is kept (its
     * scheme lower-cased), a web address without one gets one ("example.com" becomes
     * "http://example.com/"), and anything else becomes a search: searchUrl with its "%s" replaced
     * by the encoded words when canBeSearch, else "".
     */
    fun smartUrlFilter(url: String, canBeSearch: Boolean, searchUrl: String): String {
        // Spaces are looked for after trimming, so only inner spaces turn the input into a search.
        val inUrl = url.trim()
        val hasSpace = inUrl.contains(' ')
        // The pattern must match the whole string. A known scheme wins even with spaces inside, so
        // "javascript:a b" is returned as typed.
        ACCEPTED_URI_SCHEMA.matchEntire(inUrl)?.let {
            val scheme = it.groupValues[1]
            return scheme.lowercase(Locale.ROOT) + it.groupValues[2]
        }
        if (!hasSpace && Patterns.WEB_URL.matcher(inUrl).matches()) {
            return URLUtil.guessUrl(inUrl)
        }
        // Words with a space, or text that is not a web address, end up here.
        return if (canBeSearch) URLUtil.composeSearchUrl(inUrl, searchUrl, QUERY_PLACE_HOLDER) else ""
    }
}
