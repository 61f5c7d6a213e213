package app.widget.personal

import androidx.annotation.StringRes

/**
 * 위젯에 표시할 메시지 모델.
 */
sealed class WidgetContent(
  open val imageResId: Int,
  open val tintColorResId: Int
) {
  // the names the widget's composables read
  val backgroundResId: Int get() = imageResId
  val tintResId: Int get() = tintColorResId

  /**
   * 기본 처리 화면
   * - 위젯 비활성화
   * - 다른 프로필인 경우
   */
  data class Default(
    @StringRes val title: Int = R.string._personal_widget_default_title,
    @StringRes val description: Int = R.string._personal_widget_default_description
  ) : WidgetContent(R.drawable.bg_widget_normal_comfortable, R.color.widget_comfortable_tint_color) {
    val titleResId: Int get() = title
    val descriptionResId: Int get() = description
  }

  /**
   * 기본 Error 처리 화면
   * - API 데이터 맵핑시 오류 발생
   */
  data class Error(
    @StringRes val titleResId: Int = R.string._personal_widget_default_title,
    @StringRes val descriptionResId: Int = R.string._personal_widget_error_description
  ) : WidgetContent(R.drawable.bg_widget_normal_comfortable, R.color.widget_comfortable_tint_color)

  // =============================================================================================

  /**
   * 데이터가 있는 일반적인 case
   */
  data class Content(
    override val imageResId: Int,
    override val tintColorResId: Int,
    val title: String,
    val description: String,
    val lastWidgetInputDate: String,
    // 각 버튼의 표시 여부를 직접 담아서 표시해준다.
    val showSymptomButton: Boolean,
    val showPeriodButton: Boolean
  ) : WidgetContent(imageResId, tintColorResId)
}
