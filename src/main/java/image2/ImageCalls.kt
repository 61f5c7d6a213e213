package image2

import android.content.Context

// The image loads the splash uses, by URL.

/** Fetches the image into the cache (nothing is shown). */
fun cacheImage(url: String, context: Context, lruCache: SplashImageCache?, builder: ImageRequestBuilder.() -> Unit) =
    url.loadImage(context, lruCache, builder)

/** Fetches the image and tells the listener how it went. */
fun loadImage(url: String, context: Context, listener: ImageLoadListener, lruCache: SplashImageCache?, builder: ImageRequestBuilder.() -> Unit) =
    url.loadWithListener(context, listener, lruCache, builder)
