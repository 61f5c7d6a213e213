package com.ralrivan.presentation.goods.model

import androidx.annotation.Keep
import j6.c_2

/**
 * Keep stops shrinking from removing or renaming this class and its members.
 */
@Keep
data class GoodsDetailReloadData(
    @field:c_2("reloadList")
    val reloadList: List<String>
)
