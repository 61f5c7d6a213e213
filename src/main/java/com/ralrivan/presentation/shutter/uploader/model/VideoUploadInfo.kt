/*
 * Upload record with a required type and nullable id, value and error code.
 */
package com.ralrivan.presentation.shutter.uploader.model

import androidx.annotation.Keep

@Keep
data class VideoUploadInfo(
    var id: String?,
    var type: String,
    var value: Int?,
    var errorCode: Int?
)
