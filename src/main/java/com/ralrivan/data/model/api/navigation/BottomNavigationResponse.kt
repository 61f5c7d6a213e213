package com.ralrivan.data.model.api.navigation

import domain.BottomNavigationInfo
import java.io.Serializable
import k8.c_2

data class BottomNavigationResponse(
    @c_2("notificationCount")
    val notificationCount: Int?,
) : Serializable {

    /**
     * A missing notification count maps to zero unread notifications.
     */
    fun toBottomNavigationInfo(): BottomNavigationInfo {
        return BottomNavigationInfo(
            unreadNotificationCount = notificationCount ?: 0,
        )
    }
}
