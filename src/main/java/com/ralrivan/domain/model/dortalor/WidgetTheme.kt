package com.ralrivan.domain.model.dortalor

/**
 * 위젯 테마
 *
 * @property SYSTEM 시스템 설정에 따름
 * @property LIGHT 라이트 모드
 * @property DARK 다크 모드
 */
enum class WidgetTheme {
    /**
     * Reordering these constants changes their ordinals and their natural sort order.
     */
    SYSTEM,
    LIGHT,
    DARK,
}
