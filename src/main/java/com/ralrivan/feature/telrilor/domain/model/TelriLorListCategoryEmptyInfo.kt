/*
 * Groups a title, content, button text, link and an isPushOff flag.
 */
package com.ralrivan.feature.telrilor.domain.model

import androidx.annotation.Keep

@Keep
data class TelriLorListCategoryEmptyInfo(
    val title: String,
    val content: String,
    val buttonText: String,
    val linkUrl: String,
    val categoryName: String,
    val isPushOff: Boolean
)
