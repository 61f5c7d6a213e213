package app.lottie

import I0.d_2
import W3.i_2
import a4.a_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.e_2
import f1.h_2

/**
 * Holds a parsed Lottie composition ([i_2], null while not loaded) and the
 * [a_2] animation state that drives its progress.
 *
 * @param composition the parsed composition to animate
 * @param animationState observable animation state
 */
class LottieLoader internal constructor(
  private val composition: i_2?,
  private val animationState: a_2,
  ) {

  fun hasComposition() = composition != null

  /** Plays the composition if one is loaded; otherwise calls [onLoading]. */
  suspend fun playAnimation(onLoading: () -> Unit) {
    // composition is a val, so a null here means it stays unloaded for this loader's lifetime.
    if (hasComposition()) {
      animationState.a(composition)
    } else {
      onLoading()
    }
  }

  @Composable
  fun loadLottie(
    modifier: e_2 = e_2.a_5,
    alignment: d_2 = d_2.a.d(),
    contentScale: h_2 = h_2.a.a(),
  ) {
    // progress is a lambda, so the current animation progress is read each time it is called, not
    // captured once.
    a4.d_2.a(
      composition = composition,
      progress = { animationState.m() },
      alignment = alignment,
      contentScale = contentScale,
      modifier = modifier
    )
  }
}
