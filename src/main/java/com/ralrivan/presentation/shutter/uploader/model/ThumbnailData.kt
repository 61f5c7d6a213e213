/*
 * Holds one non-null thumbnail string, with no Gson or serialization annotations.
 */
package com.ralrivan.presentation.shutter.uploader.model

import androidx.annotation.Keep

@Keep
data class ThumbnailData(
    val thumbnail: String
)
