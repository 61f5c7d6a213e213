package com.ralrivan.feature.telrilor.data.model

import android.content.Context
import androidx.annotation.Keep
import com.ralrivan.common.model.api.ApiPagination
import com.ralrivan.feature.telrilor.domain.model.TelriLorListItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import resources.R

@Keep
data class TelriLorContentResponse(
    val items: List<TelriLorInfo>,
    val pagination: ApiPagination?,
    val linkType: String
) {
    /**
     * 요구사항에 따른 시차 표시 로직
     * - 1분 미만: 별도 문구
     * - 발송 오늘: "N분 전" (60분 미만), "N시간 전" (60분 이상)
     * - 발송 1일 전~6일 전: "N일 전"
     * - 발송 1주 전~3주 전 (28일 미만): "N주 전"
     * - 위 사항 해당 안될 경우: "yy.MM.dd" (연도 두 자리)
     */
    private fun formatTimeDifference(context: Context, dateString: String): String {
        return try {
            // The 'Z' is quoted, so it is matched as a literal character and the time is read in
            // the device's default time zone.
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
            // A null parse result returns an empty string; a malformed string throws and is caught
            // below, also giving "".
            val targetDate = format.parse(dateString) ?: return ""

            val currentDate = Date()
            val diffTime = currentDate.time - targetDate.time
            // Integer division truncates at each step, e.g. 150,000 ms gives 2 minutes and 119
            // minutes gives 1 hour.
            val diffMinutes = diffTime / (1000L * 60)
            val diffHours = diffMinutes / 60
            val diffDays = diffHours / 24
            val diffWeeks = diffDays / 7

            // Branches go from the smallest unit up, so the week branch is reached only at 7 to 27
            // days, giving 1 to 3 weeks.
            when {
                // 값이 음수인 비정상적인 경우도 안전하게 날짜 포맷으로 처리
                diffTime < 0 -> {
                    val dateFormat = SimpleDateFormat("yy.MM.dd", Locale.getDefault())
                    dateFormat.format(targetDate)
                }

                // [Case 1] 발송 오늘 (24시간 이내)
                diffMinutes < 60 -> {
                    if (diffMinutes < 1) {
                        // 1분 미만
                        context.getString(R.string.time_just_now)
                    } else {
                        // 60분 미만: "N분 전"
                        String.format(context.getString(R.string.time_minutes_ago_format), diffMinutes)
                    }
                }

                diffHours < 24 -> {
                    // 60분 이상 (1시간~24시간): "N시간 전"
                    String.format(context.getString(R.string.time_hours_ago_format), diffHours)
                }

                // [Case 2] 발송 1일 전 ~ 6일 전
                diffDays < 7 -> {
                    // 2. 7일 미만 (1일~6일): "N일 전"
                    String.format(context.getString(R.string.time_days_ago_format), diffDays)
                }

                // [Case 3] 발송 1주 전 ~ 3주 전 (28일 미만)
                diffWeeks < 4 -> {
                    // 4. 4주 미만 (1주~3주): "N주 전"
                    // 7일 미만인 경우 "N일 전"으로 처리됨
                    String.format(context.getString(R.string.time_weeks_ago_format), diffWeeks)
                }

                // [Case 4] 위 사항 해당 안될 경우 (4주 이상 등): "yy.MM.dd"
                else -> {
                    val dateFormat = SimpleDateFormat("yy.MM.dd", Locale.getDefault())
                    dateFormat.format(targetDate)
                }
            }
        } catch (e: Exception) {
            ""
        }
    }

    fun mapToTelriLorListItem(context: Context): List<TelriLorListItem> {
        // Read once so every item in this list shares one timestamp in its key, e.g. "A" + "12" +
        // 1000 gives "A121000".
        val baseTime = System.currentTimeMillis()
        return items.map {
            TelriLorListItem(
                it.pushSeq ?: "",
                it.iconUrl ?: "",
                it.title ?: "",
                it.contents ?: "",
                it.linkTypeName ?: "",
                formatTimeDifference(context, it.sysRegDtime ?: ""),
                it.isClicked ?: false,
                it.linkUrl ?: "",
                "$linkType${it.pushSeq ?: ""}$baseTime"
            )
        }
    }
}
