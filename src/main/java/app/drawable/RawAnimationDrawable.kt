package app.drawable

import android.content.res.Resources
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable

/** A looping Lottie animation read from a raw resource, sized to the given pixels. */
object RawAnimationDrawable {
    fun fromRawResource(resources: Resources, rawRes: Int, widthPx: Int, heightPx: Int): LottieDrawable {
        val drawable = LottieDrawable()
        val result = LottieCompositionFactory.fromJsonInputStreamSync(resources.openRawResource(rawRes), "raw_$rawRes")
        result.value?.let { drawable.setComposition(it) }
        drawable.repeatCount = LottieDrawable.INFINITE
        drawable.setBounds(0, 0, widthPx, heightPx)
        drawable.playAnimation()
        return drawable
    }
}
