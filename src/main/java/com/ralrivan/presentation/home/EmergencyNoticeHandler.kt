/*
 * Shows an emergency notice through the activity's update dialog helper.
 */
package com.ralrivan.presentation.home

import app.emergency.notice.EmergencyNotice

suspend fun MainActivity.handleEmergencyNotice(notice: EmergencyNotice) {
    showUpdateDialogOf(notice)
}
