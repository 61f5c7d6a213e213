/*
 * Handles each service unavailable message by marking back presses as handled on the activity,
 * then builds an emergency notice dialog from the message text and adds it to the support fragment
 * manager under the ServiceUnavailable tag.
 */
package com.ralrivan.presentation.home

import app.emergency.notice.EmergencyNoticeDialog
import app.util2.addFragment
import kotlinx.coroutines.flow.FlowCollector

class ServiceUnavailableCollector(private val activity: MainActivity) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        with(activity) {
            setBackHandled(true)
            val emergencyDialog = EmergencyNoticeDialog.newInstance(value)
            emergencyDialog.addFragment(supportFragmentManager, "ServiceUnavailable")
        }
    }
}
