package app.location.di

import location.LocationTermsResult

/** Results of the location dialogs of [LocationDialogBuilder]. */
sealed class LocationEvent {
    data class PermissionResult(val granted: Boolean) : LocationEvent()

    data class TermsResult(val result: LocationTermsResult) : LocationEvent()
}
