package device

import android.content.Context

/** This many dp in pixels (AppUtils.dpToPx). */
fun Number.dpToPx(context: Context): Int = AppUtils.dpToPx(context, toFloat())
