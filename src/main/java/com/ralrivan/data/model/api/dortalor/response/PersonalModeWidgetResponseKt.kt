@file:JvmName("PersonalModeWidgetResponseKt")

package com.ralrivan.data.model.api.dortalor.response

import app.cycle.DailyCycleState
import app.cycle.PersonalModeWidgetData
import app.cycle.TodayWidgetData

/**
 * A null dailyCycleStateList stays null rather than becoming empty. Each entry is copied field by
 * field, and the three flags pass through unchanged.
 */
fun PersonalModeWidgetResponse.toPersonalModeWidgetData(): PersonalModeWidgetData =
    PersonalModeWidgetData(
        dailyCycleStateList?.map {
            DailyCycleState(
                date = it.date,
                isMensesRecordable = it.isMensesRecordable,
                todayQuote = it.todayQuote,
                userMensesCycleState = it.userMensesCycleState,
                userMensesCycleStateDescription = it.userMensesCycleStateDescription,
                mensesLastInputDate = it.mensesLastInputDate
            )
        },
        isTodaySymptomRecordable = isTodaySymptomRecordable,
        isDortaLorMember = isDortaLorMember,
        userPersonalMode = userPersonalMode
    )

/**
 * yyyyMMdd와 날짜가 같은 일자 상태로 TodayWidgetData를 만든다.
 * 목록이 없거나 일치하는 날짜가 없으면 null을 반환한다.
 * isTodaySymptomRecordable: 선택 날짜가 목록 최상단이 아니면 true, 최상단이면 이 데이터의 값
 */
fun PersonalModeWidgetData.toWidgetDataOfDate(yyyyMMdd: String): TodayWidgetData? {
    // 1) 매칭 대상 소스는 widgetData 자체
    val todayCycle = dailyCycleStateList?.firstOrNull { it.date == yyyyMMdd } ?: return null

    // 2) 선택 날짜가 최상단이 아니면 true, 최상단이면 isTodaySymptomRecordable 값
    val topDate = dailyCycleStateList?.firstOrNull()
    // Any matched entry other than the list's first forces true. For the first entry, the stored
    // flag decides. The check uses equals, so a first entry equal to todayCycle counts as the top.
    val todaySymptom = (topDate != todayCycle) || isTodaySymptomRecordable

    // 3) Today 위젯만 교체 생성
    return TodayWidgetData(
        isSymptomRecordable = todaySymptom,
        isDortaLorMember = isDortaLorMember,
        userPersonalMode = userPersonalMode,
        cycleState = todayCycle
    )
}
