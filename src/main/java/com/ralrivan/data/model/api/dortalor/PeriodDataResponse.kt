/*
 * Holds the cycle settings returned by the server and turns them into PeriodData, filling each
 * missing optional field with a fixed default or with a year counted from today.
 */
package com.ralrivan.data.model.api.dortalor

import app.cycle.PeriodData
import com.ralrivan.common.model.api.ApiResponseModel
import java.time.LocalDate

data class PeriodDataResponse(
    val cycle : Int,
    val days: Int,
    val preFertility: Int?,
    val postFertility: Int?,
    val pms: Int?,
    val ovulation: Int?,
    val maxPreYear: Int?,
    val maxPostYear: Int?,
    val daysList: ArrayList<PeriodDaysItem>?,
) : ApiResponseModel {

    private fun getDefaultMaxYear(): Int {
        return LocalDate.now().plusYears(1).year
    }

    private fun getDefaultPreYear(): Int {
        return LocalDate.now().minusYears(3).year
    }

    /**
     * Defaults are preFertility 4, postFertility 2, pms 7 and ovulation -14. A null year bound
     * becomes three years before or one year after the current year, and a null daysList becomes
     * an empty ArrayList.
     */
    fun toPeriodData(): PeriodData {
        return PeriodData(
            cycle = this.cycle,
            periodDays = this.days,
            preFertility = this.preFertility ?: 4,
            postFertility = this.postFertility ?: 2,
            pms = this.pms ?: 7,
            ovulation = this.ovulation ?: -14,
            maxPreYear = this.maxPreYear ?: getDefaultPreYear(),
            maxPostYear = this.maxPostYear ?: getDefaultMaxYear(),
            periodDaysList = ArrayList(this.daysList?.map { it.toPeriodDays() } ?: emptyList())
        )
    }
}
