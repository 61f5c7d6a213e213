package com.ralrivan.data.model.api.navigation

import com.google.gson.annotations.SerializedName

/**
 * Native Elements 响应模型
 */
data class NativeElementsResponse(
    @SerializedName("notificationCount")
    val notificationCount: Int?,
)
