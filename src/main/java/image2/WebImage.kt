/*
 * Renders a web image in Compose by building a Coil request for imageUrl with crossfade and
 * passing it to AsyncImage, along with an ImageLoader chosen for the SplashImageCache. The loader
 * is resolved on the application context and remembered per composition context. A null diskCache
 * falls back to a default SplashImageCache.
 */
package image2

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import app.image2.ImageRequestBuilder
import coil.ImageLoader
import coil.compose.AsyncImage

@Composable
fun LoadWebImage(
    modifier: Modifier = Modifier,
    imageUrl: String,
    diskCache: SplashImageCache? = SplashImageCache(),
    crossfade: Boolean = true,
    @DrawableRes placeholder: Int? = null,
    @DrawableRes error: Int? = null,
    contentDescription: String? = null,
    contentScale: ContentScale = ContentScale.Crop,
) {
    val context = LocalContext.current
    // 디스크 캐시는 Context 기준으로 재사용되며, Context 변경 시 재계산합니다.
    val imageLoader = remember(context) { context.diskCacheFor(diskCache ?: SplashImageCache()) }

    val b = ImageRequestBuilder(context).apply {
        crossfade(crossfade)
    }
    // The wrapper only sets crossfade; the URL goes onto its underlying Coil request builder.
    val request = b.requestBuilder.data(imageUrl).build()

    AsyncImage(
        model = request,
        contentDescription = contentDescription,
        imageLoader = imageLoader,
        modifier = modifier,
        placeholder = placeholder?.let { p -> painterResource(p) },
        error = error?.let { e -> painterResource(e) },
        contentScale = contentScale
    )
}



/**
 * Looks up the loader on the application context, not the composable's own context.
 */
private fun Context.diskCacheFor(diskCache: SplashImageCache): ImageLoader {
    return applicationContext.createDiskCache(diskCache)
}
