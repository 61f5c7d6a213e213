package app.resourceids

import com.ralrivan.R

/** The tab bar's divider and label colours. */
object ColorResourceIds {
    val divider: Int get() = R.color.divider_light
    val tabLabel: Int get() = R.color.black
}

/** The tab bar's label font. */
object FontResourceIds {
    val resourceId: Int get() = R.font.app_font_medium
}
