/*
 * Events the web bridge emits for location handling. Most carry a callback through which the
 * handler returns its answer; SendLocationInfo instead carries a result payload.
 */
package app.webbridge

import com.ralrivan.data.model.api.location.LocationTermsInfo
import location.LocationTermsResult

sealed class LocationEvent // 위치 서비스 이벤트
{
    // The callback receives whether the system location permission is granted.
    data class CheckSystemLocationPermission(
        val callback: (Boolean) -> Unit,
    ) : LocationEvent()

    /**
     * 약관 동의 이벤트 데이터
     */
    data class CheckTermsOfUse(
        val locationTermsInfo: LocationTermsInfo,
        val callback: (LocationTermsResult, String) -> Unit,
    ) : LocationEvent()

    data class CheckManualLocationPermission(
        val callback: (Boolean) -> Unit,
    ) : LocationEvent()

    data class ShowTermsAgreeResultToast(
        val isAgreed: Boolean,
    ) : LocationEvent()

    data class CheckLocationService(
        val callback: (Boolean) -> Unit,
    ) : LocationEvent()

    // Coordinates and code default to null, so a status-only report can leave them out.
    data class SendLocationInfo(
        val status: String,
        val type: String,
        val lat: Double? = null,
        val lng: Double? = null,
        val code: Long? = null
    ) : LocationEvent()
}
