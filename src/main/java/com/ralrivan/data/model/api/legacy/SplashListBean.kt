package com.ralrivan.data.model.api.legacy

import j6.c_2

/**
 * Fields are non-null, unlike GetIntro's, and this is no ApiResponseModel.
 */
data class SplashListBean(
    @field:c_2("imgUrl")
    val imgUrl: String,
    @field:c_2("strtDtime")
    val strtDtime: String,
    @field:c_2("endDtime")
    val endDtime: String,
)
