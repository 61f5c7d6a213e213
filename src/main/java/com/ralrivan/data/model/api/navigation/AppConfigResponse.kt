/*
 * Parses the app configuration's URL lists and location terms from JSON and converts them into an
 * AppConfig with no null fields. Every missing list becomes empty, and a missing locationTermsInfo
 * falls back to LocationTermsInfo.default. shortFormPlayerUrlList is merged into the
 * bottom-navigation-hidden list, while transparentStatusBarUrlList feeds fullScreenModeUrlList.
 */
package com.ralrivan.data.model.api.navigation

import app.config2.AppConfig
import com.ralrivan.common.model.api.ApiResponseModel
import com.ralrivan.data.model.api.location.LocationTermsInfo
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Implements Serializable, so every field type, including LocationTermsInfo, must also be
 * serializable for Java serialization to succeed.
 */
data class AppConfigResponse(
    @SerializedName("bottomNavigationHiddenUrlList")
    val bottomNavigationHiddenUrlList: List<String>?,
    @SerializedName("transparentStatusBarUrlList")
    val transparentStatusBarUrlList: List<String>?,
    @SerializedName("shortFormPlayerUrlList")
    val shortFormPlayerUrlList: List<String>?,
    @SerializedName("jaldeRoHiddenUrlList")
    val jaldeRoHiddenUrlList: List<String>?,
    @SerializedName("introPopupPresentingUrlList")
    val introPopupPresentingUrlList: List<String>?,
    @SerializedName("membershipBarcodeShakeAllowUrlList")
    val membershipBarcodeShakeAllowUrlList: List<String>?,
    @SerializedName("openLiveUrlList")
    val openLiveUrlList: List<String>?,
    @SerializedName("closeLiveUrlList")
    val closeLiveUrlList: List<String>?,
    @SerializedName("locationTermsInfo")
    val locationTermsInfo: LocationTermsInfo?,
): Serializable, ApiResponseModel {
    /**
     * Concatenates the lists and then drops duplicates, keeping the order of first occurrence, so
     * [a, b] and [b, c] give [a, b, c].
     */
    private fun combineList(list: List<String>, secondList: List<String>): List<String> = (list + secondList).distinct().toList()

    // Short-form player pages also hide the bottom navigation
    fun toAppConfig() = AppConfig(
        bottomNavigationHiddenUrlList = combineList(
            bottomNavigationHiddenUrlList.orEmpty(), shortFormPlayerUrlList.orEmpty()
        ),
        fullScreenModeUrlList = transparentStatusBarUrlList.orEmpty(),
        jaldeRoHiddenUrlList = jaldeRoHiddenUrlList.orEmpty(),
        introPopupPresentingUrlList = introPopupPresentingUrlList.orEmpty(),
        membershipBarcodeShakeAllowUrlList = membershipBarcodeShakeAllowUrlList.orEmpty(),
        openLiveUrlList = openLiveUrlList.orEmpty(),
        closeLiveUrlList = closeLiveUrlList.orEmpty(),
        locationTermsInfo = locationTermsInfo ?: LocationTermsInfo.default
    )
}
