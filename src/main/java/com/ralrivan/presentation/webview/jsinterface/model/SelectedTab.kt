/*
 * Holds the nullable ID of a selected tab, read from JSON.
 */
package com.ralrivan.presentation.webview.jsinterface.model

import com.google.gson.annotations.SerializedName

data class SelectedTab(
    @SerializedName("selectedTabID")
    val selectedTabID: String?,
)
