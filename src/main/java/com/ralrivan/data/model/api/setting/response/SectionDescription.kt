package com.ralrivan.data.model.api.setting.response

import domain.SectionContentsStyle
import java.io.Serializable
import k8.c_2

data class SectionDescription(
    @c_2("contents")
    val contents: String?,
    @c_2("applyStyle")
    val applyStyle: String?
): Serializable {
    /**
     * Both nulls become empty strings; applyStyle is passed through as text, not checked.
     */
    fun toContentsStyle(): SectionContentsStyle {
        return SectionContentsStyle(
            contents = contents ?: "",
            applyStyle = applyStyle ?: "",
        )
    }
}
