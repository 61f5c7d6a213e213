package app.cycle

import java.io.Serializable

/**
 * Implements java.io.Serializable so the object can be written with Java serialization. Every
 * property must also be serializable, including the elements inside each ArrayList, or
 * writing fails with NotSerializableException. As a data class, equality compares the lists by
 * their contents.
 */
data class SymptomInfo
    (
        // 러브데이 활성화 여부
        val isLoveDay: Boolean,

        // 생리주기 활성화 여부
        val isPeriod: Boolean,

        // 증상 미기록 여부
        val isNotRecordSymptom: Boolean,
        // 증상기록하기 모달 타이틀
        val recordPromptTitle: String,
        // 증상기록하기 모달 메시지
        val recordPromptMessage: String,

        // 생리주기 기록 서랍 증상태그 리스트
        val periodRecordDrawerSymptom: ArrayList<String>,
        // 컨디션 서랍 증상태그 리스트
        val conditionDrawerSymptom: ArrayList<String>,
        // 러브데이 서랍 증상태그 리스트
        val loveDayDrawerSymptom: ArrayList<String>,

        // 생리통 입력태그 리스트
        val periodPainSymptom: ArrayList<Symptom>,
        // 생리량 입력태그 리스트
        val amountOfPeriodSymptom: ArrayList<Symptom>,
        // 생리대/탐폰 착용 입력태그 리스트
        val periodProductSymptom: ArrayList<Symptom>,
        // 몸상태 입력태그 리스트
        val bodyConditionSymptom: ArrayList<DetailSymptom>,
        // 기분/감정 입력태그 리스트
        val feelingsSymptom: ArrayList<DetailSymptom>,
        // 질 분비물 입력태그 리스트
        val vaginalDischargeSymptom: ArrayList<DetailSymptom>,
        // 질분비물 정상 상태 설명 tooltip
        val vaginalDischargeTooltipMessage: String,
        // 질염증상 입력태그 리스트
        val vaginitisSymptom: ArrayList<DetailSymptom>,
        // 질염증상 정상 상태 설명 tooltip
        val vaginitisTooltipMessage: String,
        // 피임약/피임패치 태그 리스트
        val birthControlSymptom: ArrayList<Symptom>,
        // 피임기구 사용중 태그 리스트
        val birthControlDeviceSymptom: ArrayList<DetailSymptom>,

        ) : Serializable
