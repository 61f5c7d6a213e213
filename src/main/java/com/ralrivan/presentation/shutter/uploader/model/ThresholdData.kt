package com.ralrivan.presentation.shutter.uploader.model

import androidx.annotation.Keep
import j6.c_2
import java.io.Serializable

/**
 * Both fields are nullable, so callers must check before use.
 */
@Keep
data class ThresholdData(
    @c_2("resolution")
    var resolution: Resolution?,
    @c_2("bitrate")
    var bitrate: Float?
) : Serializable
