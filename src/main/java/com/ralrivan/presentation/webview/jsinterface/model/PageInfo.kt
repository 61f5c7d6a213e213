/*
 * Describes a page as a nullable URL and title plus four flags kept as strings, not booleans, as
 * read from JSON.
 */
package com.ralrivan.presentation.webview.jsinterface.model

import com.google.gson.annotations.SerializedName

data class PageInfo(
    @SerializedName("url")
    var url: String?,
    @SerializedName("title")
    var title: String?,
    @SerializedName("closeYn")
    val closeYn: String?,
    @SerializedName("isGet")
    val isGet: String?,
    @SerializedName("isBack")
    val isBack: String?,
    @SerializedName("isSlideUp")
    val isSlideUp: String?,
)
