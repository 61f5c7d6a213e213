package app.lottie

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.compose.LottieAnimatable
import com.airbnb.lottie.compose.LottieAnimation

/**
 * Holds a parsed Lottie composition ([LottieComposition], null while not loaded) and the
 * [LottieAnimatable] animation state that drives its progress.
 *
 * @param composition the parsed composition to animate
 * @param animationState observable animation state
 */
class LottieLoader internal constructor(
  private val composition: LottieComposition?,
  private val animationState: LottieAnimatable,
  ) {

  fun hasComposition() = composition != null

  /** Plays the composition if one is loaded; otherwise calls [onLoading]. */
  suspend fun playAnimation(onLoading: () -> Unit) {
    // composition is a val, so a null here means it stays unloaded for this loader's lifetime.
    if (hasComposition()) {
      animationState.animate(composition)
    } else {
      onLoading()
    }
  }

  @Composable
  fun loadLottie(
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
  ) {
    // progress is a lambda, so the current animation progress is read each time it is called, not
    // captured once.
    LottieAnimation(
      composition = composition,
      progress = { animationState.progress },
      alignment = alignment,
      contentScale = contentScale,
      modifier = modifier
    )
  }
}
