/*
 * Holds one entry's texts, image, date, link and identifiers.
 */
package com.ralrivan.feature.telrilor.domain.model

import androidx.annotation.Keep
import list.ListEntry

/**
 * As a ListEntry, it can share one list with TelriLorListLoading.
 */
@Keep
data class TelriLorListItem(
    val alarmSequence: String,
    val imageUrl: String,
    val title: String,
    val description: String,
    val categoryName: String,
    val date: String,
    val isClicked: Boolean,
    val linkUrl: String,
    val uniqueId: String
) : ListEntry
