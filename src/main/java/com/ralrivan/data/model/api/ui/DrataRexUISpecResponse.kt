package com.ralrivan.data.model.api.ui

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "drataRex" maps to themeScreenList, so renaming the property keeps the wire
 * format.
 */
data class DrataRexUISpecResponse(
    @SerializedName("drataRex")
    val themeScreenList: List<ThemeScreenUISpecResponse>?,
    @SerializedName("drataRexAutoOpenCount")
    val drataRexAutoOpenCount: Int?
)
