/*
 * Turns a URL and a caller's configuration block into a Coil request and enqueues it, either
 * fire-and-forget, with a listener, or bound to an ImageView. Each path builds an
 * ImageRequestBuilder, runs the caller's block on it, sets the data last, then gets a Coil loader
 * from ImageLoaderCache, keyed by the given SplashImageCache or by a new default one when null.
 * Anything thrown while enqueuing is swallowed, except in the listener variant, which passes it to
 * onError.
 */
package app.image2

import android.content.Context
import android.widget.ImageView
import androidx.core.graphics.drawable.toBitmap
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import image2.ImageLoadListener
import image2.SplashImageCache

/**
 * 코어 이미지 로딩 Facade.
 */
object ImageLoader {

    /**
     * 기본 로딩 — DSL 빌더 사용
     */
    fun load(
        context: Context,
        imageUrl: String,
        cache: SplashImageCache?,
        builder: ImageRequestBuilder.() -> Unit
    ) {
        val requestBuilder = ImageRequestBuilder(context).apply(builder)
        // The URL is set after the caller's block runs, so it replaces any data the block put on
        // the exposed Coil builder.
        val request = requestBuilder.requestBuilder
            .data(imageUrl)
            .build()
        // Anything thrown while getting the loader or enqueuing is discarded, and the caller gets
        // no signal.
        runCatching {
            buildImageLoader(context, cache ?: SplashImageCache()).enqueue(request)
        }
    }

    /**
     * 리스너 기반 로딩
     */
    fun loadWithListener(
        context: Context,
        imageUrl: String,
        listener: ImageLoadListener,
        cache: SplashImageCache?,
        builder: ImageRequestBuilder.() -> Unit
    ) {
        val requestBuilder = ImageRequestBuilder(context).apply(builder)
        val request = requestBuilder.requestBuilder
            .data(imageUrl)
            .listener(object : ImageRequest.Listener {
                // Every callback passes the original URL rather than the Coil request, and a
                // successful drawable is converted to a Bitmap before it is handed on.
                override fun onSuccess(request: ImageRequest, result: SuccessResult) =
                    listener.onSuccess(imageUrl, result.drawable.toBitmap())
                override fun onStart(request: ImageRequest) = listener.onStart(imageUrl)
                override fun onCancel(request: ImageRequest) = listener.onCancel(imageUrl)
                override fun onError(request: ImageRequest, result: ErrorResult) = listener.onError(imageUrl, result.throwable)
            })
            .build()
        runCatching {
            buildImageLoader(context, cache ?: SplashImageCache()).enqueue(request)
        }.exceptionOrNull()?.let { throwable ->
            listener.onError(imageUrl, throwable)
        }
    }

    /**
     * ImageView 대상 로딩
     */
    fun loadInto(
        imageView: ImageView,
        url: String?,
        cache: SplashImageCache?,
        builder: ImageRequestBuilder.() -> Unit
    ) {
        val context = imageView.context
        val requestBuilder = ImageRequestBuilder(context).apply(builder)
        val request = requestBuilder.requestBuilder
            .data(url)
            .target(imageView)
            .build()
        runCatching {
            buildImageLoader(context, cache ?: SplashImageCache()).enqueue(request)
        }
    }

    /**
     * The application context is used because the loader is kept in a process-wide map and reused
     * across calls.
     */
    private fun buildImageLoader(context: Context, cache: SplashImageCache) =
        ImageLoaderCache.getImageLoader(context.applicationContext, cache)
}
