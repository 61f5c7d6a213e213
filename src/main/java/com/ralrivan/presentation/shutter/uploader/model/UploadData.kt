package com.ralrivan.presentation.shutter.uploader.model

import androidx.annotation.Keep
import j6.c_2
import java.io.Serializable

@Keep
data class UploadData(
    @c_2("threshold")
    var threshold: ThresholdData?,
    @c_2("url")
    var url: String?,
    @c_2("id")
    var id: String? = ""
) : Serializable
