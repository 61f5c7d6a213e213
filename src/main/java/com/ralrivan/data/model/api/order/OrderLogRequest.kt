/*
 * Pairs an order number with its log lines; Gson writes them under the keys logs and ordNo.
 */
package com.ralrivan.data.model.api.order

import com.google.gson.annotations.SerializedName
import com.ralrivan.common.model.api.ApiRequestModel

data class OrderLogRequest(
    @SerializedName("logs")
    var logs: List<String> = listOf(),
    @SerializedName("ordNo")
    var ordNo: String = ""
) : ApiRequestModel
