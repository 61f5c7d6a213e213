/*
 * One element of GetIntro's splashList. Its fields are declared non-null, and unlike the other
 * models it does not implement ApiResponseModel.
 */
package com.ralrivan.data.model.api.legacy

import com.google.gson.annotations.SerializedName

data class SplashListBean(
    @field:SerializedName("imgUrl")
    val imgUrl: String,
    @field:SerializedName("strtDtime")
    val strtDtime: String,
    @field:SerializedName("endDtime")
    val endDtime: String,
)
