/*
 * Immutable value holder bundling seven lists of URL strings, each named for a screen behavior,
 * together with one LocationTermsInfo value.
 */
package app.config2

import com.ralrivan.data.model.api.location.LocationTermsInfo

data class AppConfig(
    val bottomNavigationHiddenUrlList: List<String>,
    val fullScreenModeUrlList: List<String>,
    val jaldeRoHiddenUrlList: List<String>,
    val introPopupPresentingUrlList: List<String>,
    val membershipBarcodeShakeAllowUrlList: List<String>,
    val openLiveUrlList: List<String>,
    val closeLiveUrlList: List<String>,
    val locationTermsInfo: LocationTermsInfo
)
