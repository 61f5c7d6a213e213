/*
 * Carries the intro response that Gson fills from JSON: app version and update fields, a list of
 * splash entries, notice fields, and device, cache and push values. Every property is nullable,
 * including splashList, so a missing key reaches callers as null.
 */
package com.ralrivan.data.model.api.legacy

import com.ralrivan.common.model.api.ApiResponseModel
import com.google.gson.annotations.SerializedName

/**
 * Start and end times are kept as raw strings and are not parsed here.
 */
data class GetIntro(
    @field:SerializedName("appVer")
    val appVer: String?,
    @field:SerializedName("appUpdateCd")
    val appUpdateCd: String?,
    @field:SerializedName("appUpdateMarketUrl")
    val appUpdateMarketUrl: String?,
    @field:SerializedName("splashList")
    val splashList: List<SplashListBean>?,
    @field:SerializedName("ntcUri")
    val ntcUri: String?,
    @field:SerializedName("ntcSctCd")
    val ntcSctCd: String?,
    @field:SerializedName("ntcStrtDtime")
    val ntcStrtDtime: String?,
    @field:SerializedName("ntcEndDtime")
    val ntcEndDtime: String?,
    @field:SerializedName("deviceId")
    val deviceId: String?,
    @field:SerializedName("delCacheDt")
    val delCacheDt: String?,
    @field:SerializedName("setPushIdStopYn")
    val setPushIdStopYn: String?,
) : ApiResponseModel
