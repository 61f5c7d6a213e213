/*
 * Describes one theme screen from the UI spec: its logo, title and navigation bar images with
 * their accessibility text, plus a description, theme mode, url, colors and log event.
 */
package com.ralrivan.data.model.api.ui

import com.google.gson.annotations.SerializedName
import com.ralrivan.data.model.api.log.LogEventResponse

/**
 * Colors and theme mode stay raw strings. Unlike the tab types, this class implements no
 * ApiResponseModel and is reached through DrataRexUISpecResponse.themeScreenList.
 */
data class ThemeScreenUISpecResponse (
    @SerializedName("id") val id : String?,
    @SerializedName("logoImage") val logoImage : String?,
    @SerializedName("titleImage") val titleImage : String?,
    @SerializedName("naviBarTitleImage") val naviBarTitleImage : String?,
    @SerializedName("description") val description : String?,
    @SerializedName("logoAccessibility") val logoAccessibility : String?,
    @SerializedName("naviBarLogoAccessibility") val naviBarLogoAccessibility : String?,
    @SerializedName("themeMode") val themeMode : String?,
    @SerializedName("url") val url : String?,
    @SerializedName("keyColor") val keyColor : String?,
    @SerializedName("backgroundColor") val backgroundColor : String?,
    @SerializedName("log") val log : LogEventResponse?
)
