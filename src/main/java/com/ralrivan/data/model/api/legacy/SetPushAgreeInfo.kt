/*
 * Holds one nullable string read from the JSON key rcvInfoChgMsg.
 */
package com.ralrivan.data.model.api.legacy

import com.ralrivan.common.model.api.ApiResponseModel
import com.google.gson.annotations.SerializedName

data class SetPushAgreeInfo(
    @field:SerializedName("rcvInfoChgMsg")
    val rcvInfoChgMsg: String?,
) : ApiResponseModel
