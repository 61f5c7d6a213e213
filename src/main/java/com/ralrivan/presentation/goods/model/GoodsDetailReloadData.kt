/*
 * Gson-read payload whose reloadList JSON key holds strings; @Keep keeps it through code
 * shrinking.
 */
package com.ralrivan.presentation.goods.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GoodsDetailReloadData(
    @field:SerializedName("reloadList")
    val reloadList: List<String>
)
