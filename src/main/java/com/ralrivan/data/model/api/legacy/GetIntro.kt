package com.ralrivan.data.model.api.legacy

import com.ralrivan.common.model.api.ApiResponseModel
import j6.c_2

/**
 * Every field is nullable; callers null-check each one, and splashList may be null rather than
 * empty.
 */
data class GetIntro(
    @field:c_2("appVer")
    val appVer: String?,
    @field:c_2("appUpdateCd")
    val appUpdateCd: String?,
    @field:c_2("appUpdateMarketUrl")
    val appUpdateMarketUrl: String?,
    @field:c_2("splashList")
    val splashList: List<SplashListBean>?,
    @field:c_2("ntcUri")
    val ntcUri: String?,
    @field:c_2("ntcSctCd")
    val ntcSctCd: String?,
    @field:c_2("ntcStrtDtime")
    val ntcStrtDtime: String?,
    @field:c_2("ntcEndDtime")
    val ntcEndDtime: String?,
    @field:c_2("deviceId")
    val deviceId: String?,
    @field:c_2("delCacheDt")
    val delCacheDt: String?,
    @field:c_2("setPushIdStopYn")
    val setPushIdStopYn: String?,
) : ApiResponseModel
