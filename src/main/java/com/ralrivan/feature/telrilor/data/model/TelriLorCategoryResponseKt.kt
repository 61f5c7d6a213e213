/*
 * Converts a list of category responses into domain categories one by one, keeping their order. An
 * empty list gives an empty list.
 */
@file:JvmName("TelriLorCategoryResponseKt")

package com.ralrivan.feature.telrilor.data.model

import com.ralrivan.feature.telrilor.domain.model.TelriLorListCategory

internal fun List<TelriLorCategoryResponse>.mapToTelriLorCategory(): List<TelriLorListCategory> =
    map { it.mapToTelriLorCategory() }
