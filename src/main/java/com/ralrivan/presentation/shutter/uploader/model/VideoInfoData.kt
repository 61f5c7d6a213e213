/*
 * Pairs a VideoInfo, under the snake_case property video_info, with a thumbnail string.
 */
package com.ralrivan.presentation.shutter.uploader.model

import androidx.annotation.Keep

@Keep
data class VideoInfoData(
    var video_info: VideoInfo,
    var thumbnail: String
)
