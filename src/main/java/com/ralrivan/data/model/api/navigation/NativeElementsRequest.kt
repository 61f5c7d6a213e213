package com.ralrivan.data.model.api.navigation

import ga.c_2

/**
 * Native Elements 商品编号请求模型
 */
data class NativeElementsRequest(
    @c_2("goodsNumbers")
    var goodsNumbers: List<String> = emptyList()
)
