package com.ralrivan.data.model.api.legacy

import com.ralrivan.common.model.api.ApiResponseModel
import j6.c_2

/**
 * Its only field is nullable, so callers must handle a null message.
 */
data class SetPushAgreeInfo(
    @field:c_2("rcvInfoChgMsg")
    val rcvInfoChgMsg: String?,
) : ApiResponseModel
