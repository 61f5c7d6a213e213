/*
 * Carries a nullable URL and post data read from JSON by Gson.
 */
package com.ralrivan.presentation.webview.jsinterface.model

import com.google.gson.annotations.SerializedName

data class OrderData(
    @SerializedName("url")
    var url: String?,
    @SerializedName("postData")
    var postData: String?
)
