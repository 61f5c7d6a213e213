/*
 * A closed set of background looks, each filling some of a raw resource id, an image resource, a
 * color string, an image URL and an icon resource, plus a border flag. Three fixed objects cover
 * the nothing, error and default cases. SuccessStyle carries values chosen at runtime. The
 * toString overrides give short readable names.
 */
package app.webview3

import app.R

sealed class BackgroundStyle(open val characterRawId: Int? = null, val imageRes: Int? = null, open val bgColor: String? = null, open val bgImgUrl: String? = null, val iconRes: Int? = null, val showBorder: Boolean = true) {
    /**
     * "#00FFFFFF" is ARGB hex with alpha 00, so this background is fully transparent.
     */
    data object NothingStyle : BackgroundStyle(bgColor = "#00FFFFFF", showBorder = false) {
        override fun toString(): String {
            return "Nothing"
        }
    }

    data object ErrorStyle : BackgroundStyle(imageRes = R.drawable.error, bgColor = "#FBEEF9", showBorder = false) {
        override fun toString(): String {
            return "Error"
        }
    }

    data object DefaultStyle : BackgroundStyle(characterRawId = R.raw.pula, bgColor = "#FBEEF9", iconRes = R.drawable.phto) {
        override fun toString(): String {
            return "Default"
        }
    }

    /**
     * These overrides pass the same values to the base, so both views of each property agree;
     * imageRes and iconRes stay null and showBorder stays true.
     */
    data class SuccessStyle(
        override val characterRawId: Int,
        override val bgColor: String,
        override val bgImgUrl: String
    ): BackgroundStyle(characterRawId = characterRawId, bgColor = bgColor, bgImgUrl = bgImgUrl) {
        override fun toString(): String {
            return "Success(characterRawId=$characterRawId, bgColor=$bgColor, bgImgUrl=$bgImgUrl)"
        }
    }
}
