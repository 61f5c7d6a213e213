package fonts

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat

/** Loads a font resource; the default typeface when it cannot be had. */
object FontProvider {
    fun loadTypeface(context: Context, fontRes: Int): Typeface =
        runCatching { ResourcesCompat.getFont(context, fontRes) }.getOrNull() ?: Typeface.DEFAULT
}
