/*
 * Gson-mapped response holding a notification count, converted into the domain
 * BottomNavigationInfo.
 */
package com.ralrivan.data.model.api.navigation

import domain.BottomNavigationInfo
import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class BottomNavigationResponse(
    @SerializedName("notificationCount")
    val notificationCount: Int?,
) : Serializable {

    /**
     * A missing or null count becomes 0 unread notifications.
     */
    fun toBottomNavigationInfo(): BottomNavigationInfo {
        return BottomNavigationInfo(
            unreadNotificationCount = notificationCount ?: 0,
        )
    }
}
