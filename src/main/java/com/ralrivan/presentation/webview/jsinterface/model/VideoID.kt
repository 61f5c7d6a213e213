package com.ralrivan.presentation.webview.jsinterface.model

import androidx.annotation.Keep
import j6.c_2

/**
 * Keep stops code shrinking from removing or renaming this class; callbackName is var and can
 * change after construction.
 */
@Keep
data class VideoID(
    @c_2("id")
    val id: String,
    @c_2("callbackName")
    var callbackName: String?,
)
