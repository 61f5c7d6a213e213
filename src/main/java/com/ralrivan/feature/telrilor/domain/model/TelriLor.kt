/*
 * Pairs the category list with the loaded content as one result.
 */
package com.ralrivan.feature.telrilor.domain.model

import androidx.annotation.Keep

@Keep
data class TelriLor(
    val categoryList: List<TelriLorListCategory>,
    val contents: TelriLorListContent
)
