/*
 * Gson-mapped section body holding contents text and a style name, converted into the domain
 * SectionContentsStyle.
 */
package com.ralrivan.data.model.api.setting.response

import domain.SectionContentsStyle
import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class SectionDescription(
    @SerializedName("contents")
    val contents: String?,
    @SerializedName("applyStyle")
    val applyStyle: String?
): Serializable {
    /**
     * Each null field becomes an empty string, so the result carries no nulls.
     */
    fun toContentsStyle(): SectionContentsStyle {
        return SectionContentsStyle(
            contents = contents ?: "",
            applyStyle = applyStyle ?: "",
        )
    }
}
