package com.ralrivan.common.model.api

import androidx.annotation.Keep
import j6.c_2

/**
 * Every field is nullable, and nothing here ties count, pageSize and totalCount together.
 */
@Keep
class ApiPagination(
    @c_2("count") val count: Int?,
    @c_2("pageNumber") val pageNumber: Int?,
    @c_2("totalCount") val totalCount: Int?,
    @c_2("pageSize") val pageSize: Int?,
    @c_2("sortCode") val sortCode: String?,
)
