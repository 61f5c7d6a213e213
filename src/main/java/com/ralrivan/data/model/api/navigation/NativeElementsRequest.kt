package com.ralrivan.data.model.api.navigation

import com.google.gson.annotations.SerializedName

/**
 * Native Elements 商品编号请求模型
 */
data class NativeElementsRequest(
    @SerializedName("goodsNumbers")
    var goodsNumbers: List<String> = emptyList()
)
