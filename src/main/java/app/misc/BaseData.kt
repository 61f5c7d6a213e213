/*
 * Holds five LocalDate values as one immutable record with data-class equality and copy.
 */
package app.misc

import java.time.LocalDate

internal data class BaseData(
    val periodStartDay: LocalDate,
    val ovulationDay: LocalDate,
    val preFertility: LocalDate,
    val postFertility: LocalDate,
    val pmsStartDay: LocalDate,
)
