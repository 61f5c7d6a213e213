/*
 * Builds the OY_AMP event sent when a symptom record is saved, turning each symptom group in
 * SymptomInfo into text labels. Each helper keeps only entries whose isSymptom is true. Pain, flow
 * amount and birth control collapse to one string, where the last selected entry wins. The other
 * groups become lists of prefixed labels in list order. params calls every helper again on each
 * read, so it reflects symptomInfo at that moment, and it adds the formatted date with its dashes
 * removed.
 */
package app.analytics.dortalor

import app.cycle.SymptomCodeType
import app.cycle.SymptomInfo
import app.result2.LogChannel
import app.util.DateConverter
import java.util.Date

class SymptomRecordEvent(
    override val url: String? = "https://m.shop.example/m/mtn/dortalor/syptom",
    private val date: Date,
    private val symptomInfo: SymptomInfo,
    private val entrySource: String
) : BaseTrackingEvent() {

    /**
     * Each match overwrites result, so the last selected entry decides. Selected SMALL then LARGE
     * gives the large-amount label. A selected entry with an unknown code resets result to empty,
     * and no selection leaves it empty.
     */
    private fun getPeriodAmount(): String {
        var result = ""
        symptomInfo.amountOfPeriodSymptom.filter { it.isSymptom }.forEach { amountOfPeriod ->
            when (amountOfPeriod.symptomCode) {
                SymptomCodeType.AMOUNT_OF_PERIOD_SMALL.code -> {
                    result = "월경량_적음"
                }

                SymptomCodeType.AMOUNT_OF_PERIOD_NORMAL.code -> {
                    result = "월경량_보통"
                }

                SymptomCodeType.AMOUNT_OF_PERIOD_LARGE.code -> {
                    result = "월경량_많음"
                }

                else -> {
                    result = ""
                }
            }
        }
        return result
    }

    /**
     * Feeds device_type in params. Labels come from symptomName, not from a code match.
     */
    private fun getTangSelectedData(): ArrayList<String> {
        val result = ArrayList<String>()
        // Each selected entry adds one name-prefixed
        // label, in list order.
        symptomInfo.birthControlDeviceSymptom.filter { it.isSymptom }.forEach { H3ESet ->
            result.add("피임기구_${H3ESet.symptomName}")
        }
        return result
    }

    /**
     * Starts from the not-entered label, so that default is logged when nothing is selected.
     * Otherwise the last selected entry decides, and an unrecognised code overwrites the result
     * with an empty string.
     */
    private fun getBirthControl(): String {
        var result = "사랑일_입력_안함"
        symptomInfo.birthControlSymptom.filter { it.isSymptom }.forEach { birthSymptom ->
            when (birthSymptom.symptomCode) {

                SymptomCodeType.BIRTH_CONTROL_YES.code -> {
                    result = "피임_했어요"
                }

                SymptomCodeType.BIRTH_CONTROL_NO.code -> {
                    result = "피임_안했어요"
                }

                else -> {
                    result = ""
                }
            }
        }
        return result
    }

    /**
     * Body condition, feeling, discharge and vaginitis build labels from symptomName directly, so
     * every selected entry is logged whatever its code.
     */
    private fun getBodyCondition(): ArrayList<String> {
        val result = ArrayList<String>()
        symptomInfo.bodyConditionSymptom.filter { it.isSymptom }.forEach { bodySetSymptom ->
            result.add("몸상태_${bodySetSymptom.symptomName}")
        }
        return result
    }

    private fun getFeeling(): ArrayList<String> {
        val result = ArrayList<String>()
        symptomInfo.feelingsSymptom.filter { it.isSymptom }.forEach { feelingSetSymptom ->
            result.add("기분_${feelingSetSymptom.symptomName}")
        }
        return result
    }

    /**
     * Same last-wins rule as getPeriodAmount, over four pain codes. With nothing selected, or an
     * unknown code last, pain_type is an empty string.
     */
    private fun getPeriodPain(): String {
        var result = ""
        symptomInfo.periodPainSymptom.filter { it.isSymptom }.forEach { painSymptom ->
            when (painSymptom.symptomCode) {
                SymptomCodeType.PERIOD_PAIN_NO.code -> {
                    result = "월경통_없어요"
                }

                SymptomCodeType.PERIOD_PAIN_LITTLE.code -> {
                    result = "월경통_약해요"
                }

                SymptomCodeType.PERIOD_PAIN_NORMAL.code -> {
                    result = "월경통_보통이에요"
                }

                SymptomCodeType.PERIOD_PAIN_HARD.code -> {
                    result = "월경통_심해요"
                }

                else -> {
                    result = ""
                }
            }
        }

        return result
    }

    /**
     * Adds one label per selected product, in list order. This when has no else, so a selected
     * entry that matches none of the six product codes is skipped and does not clear earlier
     * labels.
     */
    private fun getProductType(): ArrayList<String> {
        val result = ArrayList<String>()

        symptomInfo.periodProductSymptom.filter { it.isSymptom }.forEach { product ->

            when (product.symptomCode) {

                SymptomCodeType.PERIOD_PRODUCT_PAD.code -> {
                    result.add("월경용품_생리대")
                }

                SymptomCodeType.PERIOD_PRODUCT_COTTON_PAD.code -> {
                    result.add("월경용품_면생리대")
                }

                SymptomCodeType.PERIOD_PRODUCT_TAMPON.code -> {
                    result.add("월경용품_탐폰")
                }

                SymptomCodeType.PERIOD_PRODUCT_PERIOD_CUP.code -> {
                    result.add("월경용품_월경컵")
                }

                SymptomCodeType.PERIOD_PRODUCT_PAD_SLIM.code -> {
                    result.add("월경용품_팬티라이너")
                }

                SymptomCodeType.PERIOD_PRODUCT_PERIOD_PANTIES.code -> {
                    result.add("월경용품_월경팬티")
                }
            }
        }

        return result
    }

    /**
     * Yields an empty list when no discharge entry is selected, and the same holds for
     * getVaginitis.
     */
    private fun getWhiteDischarge(): ArrayList<String> {
        val result = ArrayList<String>()

        symptomInfo.vaginalDischargeSymptom.filter { it.isSymptom }.forEach { WHSet ->
            result.add("질분비물_${WHSet.symptomName}")
        }

        return result
    }

    private fun getVaginitis(): ArrayList<String> {
        val result = ArrayList<String>()

        symptomInfo.vaginitisSymptom.filter { it.isSymptom }.forEach { VaginaIt ->
            result.add("질염증상_${VaginaIt.symptomName}")
        }

        return result
    }


    override val logChannel: LogChannel get() {
        return LogChannel.OY_AMP
    }

    override val eventName: String get() {
        return "dortalor_증상기록_완료"
    }

    override val params: Map<String, Any?> get() {
        // The text from DateConverter.format has every dash removed before it is sent as
        // date_type.
        val selectDate = DateConverter.format(date).toString()
        // Each helper builds a new ArrayList on every read, so the list-valued keys never share
        // state between reads.
        return mapOf(
            "entry_source" to entrySource,
            "click_source" to "저장하기",
            "pain_type" to getPeriodPain(),
            "amount_of_period_type" to getPeriodAmount(),
            "product_type" to getProductType(),
            "body_condition_type" to getBodyCondition(),
            "feelings_type" to getFeeling(),
            "vaginal_discharge_type" to getWhiteDischarge(),
            "vaginitis_type" to getVaginitis(),
            "birth_control_type" to getBirthControl(),
            "device_type" to getTangSelectedData(),
            "date_type" to selectDate.replace("-", "")
        )
    }
}
