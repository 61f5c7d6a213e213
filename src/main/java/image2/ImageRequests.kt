/*
 * Adds extension shortcuts that pass a URL string or an ImageView target to ImageLoader's load,
 * loadInto and loadWithListener. Each passes along an optional disk cache and a builder block that
 * configures the request; loadIntoView also accepts null data.
 */
package image2

import android.content.Context
import android.widget.ImageView
import app.image2.ImageLoader
import app.image2.ImageRequestBuilder

fun String.loadImage(
    context: Context,
    diskCache: SplashImageCache?,
    builder: ImageRequestBuilder.() -> Unit
) {
    ImageLoader.load(context, this, diskCache, builder)
}

fun ImageView.loadIntoView(
    data: String?,
    diskCache: SplashImageCache?,
    builder: ImageRequestBuilder.() -> Unit
) {
    ImageLoader.loadInto(this, data, diskCache, builder)
}

fun String.loadWithListener(
    context: Context,
    listener: ImageLoadListener,
    diskCache: SplashImageCache?,
    builder: ImageRequestBuilder.() -> Unit
) {
    ImageLoader.loadWithListener(context, this, listener, diskCache, builder)
}
