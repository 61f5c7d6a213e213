package com.ralrivan.presentation.shutter.uploader.model

import androidx.annotation.Keep
import j6.c_2
import java.io.Serializable

@Keep
data class Resolution(
    @c_2("width")
    var width: Long?,
    @c_2("height")
    var height: Long?
) : Serializable
