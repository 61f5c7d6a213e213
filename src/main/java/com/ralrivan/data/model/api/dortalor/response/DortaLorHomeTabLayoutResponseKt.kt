/*
 * Copies a home tab layout response field by field into DortaLorHomeTabLayoutData, keeping nulls
 * unchanged.
 */
@file:JvmName("DortaLorHomeTabLayoutResponseKt")

package com.ralrivan.data.model.api.dortalor.response

import app.cycle.DortaLorHomeTabLayoutData

fun DortaLorHomeTabLayoutResponse.toDortaLorHomeTabLayoutData(): DortaLorHomeTabLayoutData {
    return DortaLorHomeTabLayoutData(
        isNew = isNew,
        name = name,
        url = url,
        tooltip = tooltip
    )
}
