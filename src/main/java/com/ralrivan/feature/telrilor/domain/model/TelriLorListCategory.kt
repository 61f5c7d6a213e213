/*
 * Describes one category with its selection flag and two info blocks.
 */
package com.ralrivan.feature.telrilor.domain.model

import androidx.annotation.Keep

/**
 * isSelected is false unless passed.
 */
@Keep
data class TelriLorListCategory(
    val categoryType: String,
    val categoryName: String,
    val isSelected: Boolean = false,
    val emptyInfo: TelriLorListCategoryEmptyInfo,
    val pushOffInfo: TelriLorListCategoryEmptyInfo
)
