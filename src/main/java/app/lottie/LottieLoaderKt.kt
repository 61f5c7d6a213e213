package app.lottie

import W3.i_2
import a4.c_2
import a4.j_2
import a4.l_2
import a4.n_2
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
        l_2.a_2(imageUrl)
    }

    val composition = n_2.r(result)
    val animationState = c_2.d()
    // A new LottieLoader is built on every call around the current value, which is null until
    // loading finishes.
    return LottieLoader(composition.getComposition(),animationState)

}

private fun j_2.getComposition(): i_2? {
    return this.value
}
