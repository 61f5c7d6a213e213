package com.ralrivan.data.model.api.navigation

import k8.c_2

/**
 * goodsNumbers defaults to an empty list and can be reassigned later.
 */
data class BottomNavigationRequest(
    @c_2("goodsNumbers")
    var goodsNumbers: List<String> = listOf()
)
