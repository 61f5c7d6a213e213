/*
 * Flattens the nested symptom response (category, then detail category, then symptom) into one
 * SymptomInfo in a single pass. Each symptom is checked twice, independently: against the outer
 * category code to fill the drawer name lists, and against its own detail category code to fill
 * one typed list. A symptom can therefore land in both a drawer list and a detail list. Null flags
 * and strings become false or empty strings, and null lists are skipped, so no null reaches
 * SymptomInfo.
 */
package com.ralrivan.data.model.api.dortalor.response

import app.cycle.DetailSymptom
import app.cycle.Symptom
import dortalor.SymptomDetailCategory
import app.cycle.SymptomInfo
import app.cycle.SymptomType

/**
 * Reads only this response and builds fresh local lists, so the response object itself is left
 * unchanged.
 */
fun DortaLorSymptomInfoResponse.toSymptomInfo(): SymptomInfo {
    // Drawer lists hold only the display names of symptoms marked true, chosen by the outer
    // category code.
    val periodDrawerSymptoms = arrayListOf<String>()
    val conditionDrawerSymptoms = arrayListOf<String>()
    val loveDayDrawerSymptoms = arrayListOf<String>()

    // Detail lists keep every symptom of their category, selected or not, with its flag; Symptom
    // drops the name, DetailSymptom keeps it.
    val periodPainSymptoms = arrayListOf<Symptom>()
    val amountOfPeriodSymptoms = arrayListOf<Symptom>()
    val periodProductSymptoms = arrayListOf<Symptom>()
    val bodyConditionSymptoms = arrayListOf<DetailSymptom>()
    val feelingsSymptoms = arrayListOf<DetailSymptom>()
    val vaginalDischargeSymptoms = arrayListOf<DetailSymptom>()
    // Tips start empty and stay empty when no symptom of that category arrives, because they are
    // set only inside the per-symptom branch.
    var vaginalDischargeTip = ""
    val vaginitisSymptoms = arrayListOf<DetailSymptom>()
    var vaginitisTip = ""
    val birthControlSymptoms = arrayListOf<Symptom>()
    val birthControlDeviceSymptoms = arrayListOf<DetailSymptom>()

    // A null at any level (category list, detail list or symptom list) skips that subtree instead
    // of failing, and each list keeps the order of the response.
    symptomInfoList?.forEach { symptomInfoListResponse ->
        symptomInfoListResponse.detailCategoryList?.forEach { detailCategoryListResponse ->
            detailCategoryListResponse.symptomList?.forEach {
                // 서랍형
                when (symptomInfoListResponse.categoryCode) {
                    // Only these three category codes feed drawer lists; any other code, or a null
                    // one, falls to the empty else branch.
                    SymptomType.PERIOD_RECORD.code -> {
                        if (it.isSymptom == true) {
                            // A null drawer name still adds an entry, as an empty string, so the
                            // list size equals the count of selected symptoms.
                            periodDrawerSymptoms.add(it.drawerSymptomName ?: "")
                        }
                    }

                    SymptomType.CONDITION.code -> {
                        if (it.isSymptom == true) {
                            conditionDrawerSymptoms.add(it.drawerSymptomName ?: "")
                        }
                    }

                    SymptomType.LOVE_DAY.code -> {
                        if (it.isSymptom == true) {
                            loveDayDrawerSymptoms.add(it.drawerSymptomName ?: "")
                        }
                    }

                    else -> {}
                }

                // 카테고리별 분류 (이 문항들은 카테고리 별로 분류됨.)
                when (detailCategoryListResponse.detailCategoryCode) {
                    // 생리통
                    SymptomDetailCategory.PERIOD_PAIN.code -> {
                        // This when has no else branch, so a detail code matching none of these
                        // categories puts the symptom in no detail list. A symptom with null
                        // isSymptom and null symptomCode is stored with an empty code and false
                        // rather than dropped.
                        periodPainSymptoms.add(
                            Symptom(
                                symptomCode = it.symptomCode.orEmpty(),
                                isSymptom = it.isSymptom ?: false
                            )
                        )
                    }

                    // 생리량
                    SymptomDetailCategory.AMOUNT_OF_PERIOD.code -> {
                        amountOfPeriodSymptoms.add(
                            Symptom(
                                symptomCode = it.symptomCode.orEmpty(),
                                isSymptom = it.isSymptom ?: false
                            )
                        )
                    }

                    // 생리 용품
                    SymptomDetailCategory.PERIOD_PRODUCT.code -> {
                        periodProductSymptoms.add(
                            Symptom(
                                symptomCode = it.symptomCode.orEmpty(),
                                isSymptom = it.isSymptom ?: false
                            )
                        )
                    }

                    // 컨디션 > 신체
                    SymptomDetailCategory.BODY_CONDITION.code -> {
                        // The body, feelings, discharge, vaginitis and device categories use
                        // DetailSymptom so the symptom name is kept; a null name becomes an empty
                        // string.
                        bodyConditionSymptoms.add(
                            DetailSymptom(
                                symptomName = it.symptomName.orEmpty(),
                                symptomCode = it.symptomCode.orEmpty(),
                                isSymptom = it.isSymptom ?: false
                            )
                        )
                    }

                    // 감정
                    SymptomDetailCategory.FEELINGS.code -> {
                        feelingsSymptoms.add(
                            DetailSymptom(
                                symptomName = it.symptomName.orEmpty(),
                                symptomCode = it.symptomCode.orEmpty(),
                                isSymptom = it.isSymptom ?: false
                            )
                        )
                    }

                    // 질 분비물
                    SymptomDetailCategory.VAGINAL_DISCHARGE.code -> {
                        vaginalDischargeSymptoms.add(
                            DetailSymptom(
                                symptomName = it.symptomName.orEmpty(),
                                symptomCode = it.symptomCode.orEmpty(),
                                isSymptom = it.isSymptom ?: false
                            )
                        )
                        // Assigned again for each symptom with the same value; if several detail
                        // categories share this code, the last one that has symptoms wins.
                        vaginalDischargeTip = detailCategoryListResponse.detailCategoryTip.orEmpty()
                    }

                    // 질염
                    SymptomDetailCategory.VAGINITIS.code -> {
                        vaginitisSymptoms.add(
                            DetailSymptom(
                                symptomName = it.symptomName.orEmpty(),
                                symptomCode = it.symptomCode.orEmpty(),
                                isSymptom = it.isSymptom ?: false
                            )
                        )
                        // Same overwrite rule as the discharge tip: a detail category with a null
                        // or empty symptom list never sets it.
                        vaginitisTip = detailCategoryListResponse.detailCategoryTip.orEmpty()
                    }

                    // 피임
                    SymptomDetailCategory.BIRTH_CONTROL.code -> {
                        birthControlSymptoms.add(
                            Symptom(
                                symptomCode = it.symptomCode.orEmpty(),
                                isSymptom = it.isSymptom ?: false
                            )
                        )
                    }

                    // 피임 > 기기
                    SymptomDetailCategory.BIRTH_CONTROL_DEVICE.code -> {
                        birthControlDeviceSymptoms.add(
                            DetailSymptom(
                                symptomName = it.symptomName.orEmpty(),
                                symptomCode = it.symptomCode.orEmpty(),
                                isSymptom = it.isSymptom ?: false
                            )
                        )
                    }
                }
            }
        }
    }

    // Example: a category matching CONDITION that holds a FEELINGS detail with symptom A (true,
    // drawer name x) and B (null) yields conditionDrawerSymptom [x] and feelingsSymptom [A true, B
    // false]. Missing flags default to false; isMenses maps to isPeriod and isEmptySymptom to
    // isNotRecordSymptom.
    return SymptomInfo(
        isLoveDay = isLoveDay ?: false,
        isPeriod = isMenses ?: false,
        isNotRecordSymptom = isEmptySymptom ?: false,
        recordPromptTitle = recordPromptTitle.orEmpty(),
        recordPromptMessage = recordPromptMessage.orEmpty(),
        periodRecordDrawerSymptom = periodDrawerSymptoms,
        conditionDrawerSymptom = conditionDrawerSymptoms,
        loveDayDrawerSymptom = loveDayDrawerSymptoms,
        periodPainSymptom = periodPainSymptoms,
        amountOfPeriodSymptom = amountOfPeriodSymptoms,
        periodProductSymptom = periodProductSymptoms,
        bodyConditionSymptom = bodyConditionSymptoms,
        feelingsSymptom = feelingsSymptoms,
        vaginalDischargeSymptom = vaginalDischargeSymptoms,
        vaginalDischargeTooltipMessage = vaginalDischargeTip,
        vaginitisSymptom = vaginitisSymptoms,
        vaginitisTooltipMessage = vaginitisTip,
        birthControlSymptom = birthControlSymptoms,
        birthControlDeviceSymptom = birthControlDeviceSymptoms
    )
}
