package app.lottie

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.compose.LottieCompositionResult
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieAnimatable
import com.airbnb.lottie.compose.rememberLottieComposition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Loads a Lottie composition from [imageUrl] and wraps it, together with a
 * remembered animation state, in a [LottieLoader]. The composition is null
 * until it has been loaded. [LottieLoader.loadLottie] displays the
 * animation; [LottieLoader.playAnimation] plays it, or calls its callback
 * when no composition is loaded yet.
 *
 * @param imageUrl URL of the Lottie animation.
 * @return A [LottieLoader] holding the parsed composition and animation state.
 * @see LottieLoader
 */
@Composable
fun createLottieLoaderFromUrl(imageUrl: String): LottieLoader {
    // Keyed on imageUrl: a new URL starts a fresh load; recompositions with the same URL reuse the
    // earlier result.
    val result = remember(imageUrl) {
        LottieCompositionSpec.Url(imageUrl)
    }

    val composition = rememberLottieComposition(result)
    val animationState = rememberLottieAnimatable()
    // A new LottieLoader is built on every call around the current value, which is null until
    // loading finishes.
    return LottieLoader(composition.getComposition(),animationState)

}

private fun LottieCompositionResult.getComposition(): LottieComposition? {
    return this.value
}
