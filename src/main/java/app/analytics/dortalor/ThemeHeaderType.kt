package app.analytics.dortalor

/** The theme screen's header buttons; `code` is sent as header_type and as the pages' t_click. */
enum class ThemeHeaderType(val code: String) {
    OPEN_THEME_DRAWER("테마서랍"),
    SEARCH("검색"),
    CART("장바구니"),
    BACK("뒤로가기"),
    CONTENTS("콘텐츠"),
}
