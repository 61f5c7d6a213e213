/*
 * Gson-mapped API model pairing an optional section name with its required description.
 */
package com.ralrivan.data.model.api.setting.response

import com.google.gson.annotations.SerializedName

data class TermsDescription(
    @SerializedName("sectionName")
    val sectionName: String?,
    @SerializedName("sectionDescription")
    val sectionDescription: SectionDescription
)
