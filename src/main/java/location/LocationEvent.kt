package location

import com.ralrivan.data.model.api.location.LocationTermsInfo

/**
 * Events of a web location request. The ones with a callback ask the screen for an answer
 * (terms popup, location services, permission); the others report where the request ended.
 */
sealed class LocationEvent {
    data class ShowTermsPopup(
        val locationTermsInfo: LocationTermsInfo,
        val callback: (LocationTermsResult, String) -> Unit,
    ) : LocationEvent()

    data class CheckLocationEnabled(val callback: (Boolean) -> Unit) : LocationEvent()

    data class CheckPermission(val callback: (Boolean) -> Unit) : LocationEvent()

    data class RequestPermission(val callback: (Boolean) -> Unit) : LocationEvent()

    data class Location(val locationInfo: LocationInfo) : LocationEvent()

    data object InvalidRequest : LocationEvent()

    data object LocationDisabled : LocationEvent()

    data object NoPermission : LocationEvent()

    data object AgreedNow : LocationEvent()

    data object Denied : LocationEvent()

    data object Canceled : LocationEvent()

    data object Error : LocationEvent()

    data object Failed : LocationEvent()
}
