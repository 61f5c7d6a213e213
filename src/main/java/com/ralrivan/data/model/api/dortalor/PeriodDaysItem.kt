/*
 * One period entry sent to the API; only the start date and interval are non-null.
 */
package com.ralrivan.data.model.api.dortalor

import com.ralrivan.common.model.api.ApiRequestModel
import java.util.Date

data class PeriodDaysItem(
    val periodStartDate: Date,
    val interval: Int,
    val periodEndDate: Date?,
    val isEffective: Boolean?,
    val effectiveCycle: Int?,
) : ApiRequestModel
