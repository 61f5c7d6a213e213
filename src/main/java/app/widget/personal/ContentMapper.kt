/*
 * Turns the loaded state for the personal widget into a WidgetContent the widget can draw.
 * toContent returns Default or Error for non-success states, a disabled widget, a non-member or a
 * missing personal mode, and otherwise hands the data to buildContent. buildContent resolves the
 * profile type and cycle phase. resolveResIds then maps the phase to a mood, and the mood plus the
 * profile to a tint colour and a background drawable. The last input date is formatted through a
 * localized month/day string resource.
 */
package app.widget.personal

import android.content.Context
import app.cycle.TodayWidgetData
import app.util.TimeUtil
import app.webview3.CyclePhase
import app.webview3.Mood
import app.webview3.ProfileType
import app.widget.mood.MoodMapper
import statusbar.UiState

/**
 * API 결과 + 위젯 활성화 여부 → [WidgetContent] 변환.
 */
class ContentMapper {

    fun toContent(
        context: Context,
        data: UiState<*>,
        widgetEnabled: Boolean,
    ): WidgetContent {
        return when (data) {
            is UiState.Success<*> -> {
                // The cast assumes that every Success handled here carries TodayWidgetData; any
                // other payload throws ClassCastException instead of falling back.
                val todayData = data.value as TodayWidgetData
                // Any one of the three checks is enough to return Default. For example, a member
                // with the widget enabled but userPersonalMode "" still gets Default.
                if (!widgetEnabled || !todayData.isDortaLorMember || todayData.userPersonalMode.isNullOrEmpty()) {
                    WidgetContent.Default()
                } else {
                    buildContent(todayData, context)
                }
            }
            is UiState.Error -> WidgetContent.Error()
            else -> WidgetContent.Default()
        }
    }

    private fun buildContent(
        todayData: TodayWidgetData,
        context: Context,
    ): WidgetContent {
        // A missing cycle state leaves nothing to show, so this path reports Error rather than
        // Default.
        val cycleState = todayData.cycleState
            ?: return WidgetContent.Error()
        val profileType = ProfileType.findByName(todayData.userPersonalMode)
        val cyclePhase = CyclePhase.findByName(cycleState.userMensesCycleState)
        // The pair is ordered (tint, image); swapping the destructuring would put a drawable id
        // into the tint field.
        val (tintResId, imageResId) = resolveResIds(profileType, cyclePhase)
        return WidgetContent.Content(
            imageResId = imageResId,
            tintColorResId = tintResId,
            title = cycleState.userMensesCycleStateDescription,
            description = cycleState.todayQuote,
            lastWidgetInputDate = formatInputDate(cycleState.mensesLastInputDate, context),
            showSymptomButton = todayData.isSymptomRecordable,
            showPeriodButton = cycleState.isMensesRecordable,
        )
    }

    private fun imageResFor(
        profileType: ProfileType?,
    ): Int = when (profileType) {
        ProfileType.TEEN -> R.drawable.bg_widget_teen_comfortable
        ProfileType.LOVE_DAY -> R.drawable.bg_widget_loveday_comfortable
        else -> R.drawable.bg_widget_normal_comfortable
    }

    /**
     * 위젯 표시에 필요한 res id 쌍을 반환한다.
     * @return Pair(tintResId, imageResId)
     */
    private fun resolveResIds(
        profileType: ProfileType?,
        cyclePhase: CyclePhase?,
    ): Pair<Int, Int> {
        val mood = MoodMapper.toMood(cyclePhase)
        // Each mood picks its own tint colour and a drawable from the matching per-profile helper.
        // For example, PAIN with TEEN gives widget_pain_tint_color and bg_widget_teen_pain. Any
        // other mood falls back to the comfortable tint and the normal comfortable background.
        return when (mood) {
            Mood.PAIN -> R.color.widget_pain_tint_color to descResFor(profileType)
            Mood.COMFORTABLE -> R.color.widget_comfortable_tint_color to imageResFor(profileType)
            Mood.ENERGY -> R.color.widget_energy_tint_color to titleResFor(profileType)
            Mood.DEPRESS -> R.color.widget_depress_tint_color to tintResFor(profileType)
            else -> R.color.widget_comfortable_tint_color to R.drawable.bg_widget_normal_comfortable
        }
    }

    /**
     * Like the other helpers, this chooses the TEEN, LOVE_DAY or normal variant of one mood's
     * background; a null or any other profile gets the normal variant.
     */
    private fun tintResFor(
        profileType: ProfileType?,
    ): Int = when (profileType) {
        ProfileType.TEEN -> R.drawable.bg_widget_teen_depress
        ProfileType.LOVE_DAY -> R.drawable.bg_widget_loveday_depress
        else -> R.drawable.bg_widget_normal_depress
    }

    private fun titleResFor(
        profileType: ProfileType?,
    ): Int = when (profileType) {
        ProfileType.TEEN -> R.drawable.bg_widget_teen_energy
        ProfileType.LOVE_DAY -> R.drawable.bg_widget_loveday_energy
        else -> R.drawable.bg_widget_normal_energy
    }

    private fun descResFor(
        profileType: ProfileType?,
    ): Int = when (profileType) {
        ProfileType.TEEN -> R.drawable.bg_widget_teen_pain
        ProfileType.LOVE_DAY -> R.drawable.bg_widget_loveday_pain
        else -> R.drawable.bg_widget_normal_pain
    }

    /**
     * 마지막 입력일을 월/일 형식의 문자열로 변환한다. 값이 비어 있으면 빈 문자열을 반환한다.
     */
    private fun formatInputDate(
        mensesLastInputDate: String,
        context: Context,
    ): String {
        // Returning early means TimeUtil.parseLocalDate is never handed an empty string.
        if (mensesLastInputDate.isEmpty()) return ""
        val localDate = TimeUtil.parseLocalDate(mensesLastInputDate)
        // Month and day are passed as plain ints into the widget_formatted_date pattern; for
        // example, monthValue 3 and dayOfMonth 7 are passed as 3 and 7.
        return context.getString(
            R.string.widget_formatted_date,
            localDate.monthValue,
            localDate.dayOfMonth,
        )
    }
}
