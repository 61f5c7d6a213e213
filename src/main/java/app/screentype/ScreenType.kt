package app.screentype

/** The `type` of a common screen link (`<scheme>://common?type=…&url=…`): which shop page it opens. */
enum class ScreenType(val value: String) {
    SALE("sale"),
    PLAN_SHOP_MORE("planShopMore"),
    AWARDS("awards"),
    GIFT("gift"),
    GIFT_CARD("giftCard"),
    BRAND_SHOP("brandShop"),
    CATEGORY_SHOP("categoryShop"),
    MAGAZINE_DETAIL("magazineDetail"),
    MAGAZINE_WEEKLY("magazineWeekly"),
    LUXE_EDIT_MORE("luxeEditMore"),
}
