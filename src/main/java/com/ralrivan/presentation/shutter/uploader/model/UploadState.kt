/*
 * Six upload states: compressing, uploading, completed, failed, cancelled, or none.
 */
package com.ralrivan.presentation.shutter.uploader.model

import androidx.annotation.Keep

@Keep
enum class UploadState {
    UPLOADING,
    COMPRESSING,
    NONE,
    COMPLETED,
    FAILED,
    CANCELLED
}
