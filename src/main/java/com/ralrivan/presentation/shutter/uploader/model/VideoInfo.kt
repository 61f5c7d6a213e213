/*
 * Non-null size, real size, bitrate and duration as Long, plus a Resolution.
 */
package com.ralrivan.presentation.shutter.uploader.model

import androidx.annotation.Keep

@Keep
data class VideoInfo(
    var realSize: Long,
    var size: Long,
    var resolution: Resolution,
    var bitrate: Long,
    var duration: Long
)
