package com.ralrivan.data.model.api.navigation

import ga.c_2

/**
 * Native Elements 响应模型
 */
data class NativeElementsResponse(
    @c_2("notificationCount")
    val notificationCount: Int?,
)
