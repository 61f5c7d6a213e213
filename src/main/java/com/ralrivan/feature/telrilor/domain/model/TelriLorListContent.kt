/*
 * Wraps the items, total count and agreement flag.
 */
package com.ralrivan.feature.telrilor.domain.model

import androidx.annotation.Keep

/**
 * A plain class, so equality is by identity.
 */
@Keep
class TelriLorListContent(
    val items: List<TelriLorListItem>,
    val totalCount: Int,
    val isAgreement: Boolean
)
