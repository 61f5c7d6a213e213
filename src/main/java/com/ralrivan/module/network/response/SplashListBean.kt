/*
 * Models one splash JSON entry: an image URL with start and end date-time strings left unparsed.
 */
package com.ralrivan.module.network.response

import com.google.gson.annotations.SerializedName

/**
 * SerializedName keys fix the JSON names independently of the property names.
 */
data class SplashListBean(
        @field:[SerializedName("imgUrl")]
        val imgUrl: String,
        @field:[SerializedName("strtDtime")]
        val strtDtime: String,
        @field:[SerializedName("endDtime")]
        val endDtime: String
)
