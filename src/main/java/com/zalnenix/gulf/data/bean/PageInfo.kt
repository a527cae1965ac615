/*
 * Gson model for the url and title JSON fields, both nullable.
 */
package com.zalnenix.gulf.data.bean

import com.google.gson.annotations.SerializedName

data class PageInfo(
    @SerializedName("url")
    val url: String?,
    @SerializedName("title")
    val title: String?
)
