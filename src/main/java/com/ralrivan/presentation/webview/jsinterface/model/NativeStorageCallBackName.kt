package com.ralrivan.presentation.webview.jsinterface.model

import androidx.annotation.Keep
import j6.c_2

@Keep
data class NativeStorageCallBackName(
    @c_2("key")
    val key: String,
    @c_2("callbackName")
    val callbackName: String
)
