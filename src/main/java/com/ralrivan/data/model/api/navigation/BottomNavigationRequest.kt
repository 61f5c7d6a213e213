/*
 * Gson-serialized request body listing goods numbers; it defaults to an empty list.
 */
package com.ralrivan.data.model.api.navigation

import com.google.gson.annotations.SerializedName

data class BottomNavigationRequest(
    @SerializedName("goodsNumbers")
    var goodsNumbers: List<String> = listOf()
)
