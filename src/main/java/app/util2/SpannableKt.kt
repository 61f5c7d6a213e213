/*
 * Styles the first occurrence of a substring inside a SpannableString in place and returns the
 * same instance, so calls can be chained.
 */
package app.util2

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.core.content.ContextCompat

fun SpannableString.setBold(boldStr: String): SpannableString {
    val startIndex = indexOf(boldStr)
    // For text "Total 5" and boldStr "5", indexOf gives 6 and the span covers [6, 7). The caller
    // must pass a substring that is present in the text.
    setSpan(StyleSpan(Typeface.BOLD), startIndex, startIndex + boldStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

fun SpannableString.setForegroundColor(context: Context, colorRes: Int, highLightStr: String): SpannableString {
    // colorRes must be a color resource id, which ContextCompat turns into the color value for
    // this context.
    val color = ContextCompat.getColor(context, colorRes)
    val startIndex = indexOf(highLightStr)
    setSpan(ForegroundColorSpan(color), startIndex, startIndex + highLightStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

fun SpannableString.setUnderline(underlineStr: String): SpannableString {
    val startIndex = indexOf(underlineStr)
    // Passes 0 as the flags instead of the SPAN_EXCLUSIVE_EXCLUSIVE used by the other two.
    setSpan(UnderlineSpan(), startIndex, startIndex + underlineStr.length, 0)
    return this
}
