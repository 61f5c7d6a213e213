/*
 * The test builds a SymptomInfo with some symptoms on and some off, turns it into a
 * SymptomRecordEvent and checks the label param for each category and for the date.
 */
package app.analytics.dortalor

import app.cycle.DetailSymptom
import app.cycle.Symptom
import app.cycle.SymptomCodeType
import app.cycle.SymptomInfo
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test

class SymptomRecordEventTest {

    @Test
    fun recordedSymptomsBecomeTheEventsLabels() {
        // This builds a coded symptom, which is on unless told otherwise.
        fun s(code: SymptomCodeType, on: Boolean = true) = Symptom(code.code, on)
        // This builds a detail symptom whose code is its name with a C_ prefix.
        fun d(name: String, on: Boolean) = DetailSymptom(name, "C_$name", on)
        // Entries that are off drop out, so only PERIOD_PAIN_HARD gives pain_type and only 두통 of
        // the body conditions appears.
        val info = SymptomInfo(
            false, true, false, "", "", arrayListOf(), arrayListOf(), arrayListOf(),
            periodPainSymptom = arrayListOf(s(SymptomCodeType.PERIOD_PAIN_NO, false), s(SymptomCodeType.PERIOD_PAIN_HARD)),
            amountOfPeriodSymptom = arrayListOf(s(SymptomCodeType.AMOUNT_OF_PERIOD_NORMAL)),
            periodProductSymptom = arrayListOf(s(SymptomCodeType.PERIOD_PRODUCT_PAD), s(SymptomCodeType.PERIOD_PRODUCT_TAMPON)),
            bodyConditionSymptom = arrayListOf(d("두통", true), d("여드름", false)),
            feelingsSymptom = arrayListOf(),
            vaginalDischargeSymptom = arrayListOf(),
            vaginalDischargeTooltipMessage = "",
            vaginitisSymptom = arrayListOf(),
            vaginitisTooltipMessage = "",
            birthControlSymptom = arrayListOf(),
            birthControlDeviceSymptom = arrayListOf(d("콘돔", true)),
        )
        // The date is midnight in the system zone, so it formats as 20250307 whatever zone runs
        // the test.
        val date = Date.from(LocalDate.of(2025, 3, 7).atStartOfDay(ZoneId.systemDefault()).toInstant())
        val params = SymptomRecordEvent(date = date, symptomInfo = info, entrySource = "캘린더").params

        // Single-choice categories come out as one string and multi-choice ones as lists.
        assertEquals("월경통_심해요", params["pain_type"])
        assertEquals("월경량_보통", params["amount_of_period_type"])
        assertEquals(listOf("월경용품_생리대", "월경용품_탐폰"), params["product_type"])
        assertEquals(listOf("몸상태_두통"), params["body_condition_type"])
        // The birth-control list is empty, so its label is the not-entered value.
        assertEquals("사랑일_입력_안함", params["birth_control_type"])
        assertEquals(listOf("피임기구_콘돔"), params["device_type"])
        assertEquals("20250307", params["date_type"])
    }
}
