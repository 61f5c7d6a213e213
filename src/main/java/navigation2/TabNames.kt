package navigation2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.lottie.LottieLoader
import app.tab.TabData
import app.tab.TabIconData

// The tab data and the Lottie loader under the names the tab composable reads.

val TabIconData.url: String get() = imageUrl
val TabIconData.resId: Int get() = defaultIconRes
val TabData.description: String get() = contentsDescription

@Composable
fun createLottieLoaderFromUrl(url: String): LottieLoader = app.lottie.createLottieLoaderFromUrl(imageUrl = url)

val LottieLoader.isLoaded: Boolean get() = hasComposition()

@Composable
fun LottieLoader.Content(modifier: Modifier = Modifier) = loadLottie(modifier = modifier)
