package app.image2

import Q3.f_2
import Q3.h_2
import Q3.q_2
import android.content.Context
import android.widget.ImageView
import image2.DiskCacheFactory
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
        // The URL is set after the DSL runs, so it wins over anything the builder lambda set.
        val request = requestBuilder.requestBuilder
            .d(imageUrl)
            .a()
        // Any failure while building or enqueueing is swallowed, so this overload never reports
        // errors to the caller.
        runCatching {
            // A null cache falls back to a fresh SplashImageCache on every call.
            buildImageLoader(context, cache ?: SplashImageCache()).a(request)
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
            .d(imageUrl)
            .g(object : h_2.b_2 {
                override fun a(request: h_2, result: q_2) =
                    listener.onSuccess(imageUrl, S1.b_2.b(result.a(), 0, 0, null, 7, null))
                override fun b(request: h_2) = listener.onStart(imageUrl)
                override fun c(request: h_2) = listener.onCancel(imageUrl)
                override fun d(request: h_2, result: f_2) = listener.onError(imageUrl, result.c())
            })
            .a()
        // Failures thrown here also reach listener.onError, besides errors delivered through the
        // request callback.
        runCatching {
            buildImageLoader(context, cache ?: SplashImageCache()).a(request)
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
            .d(url)
            .r(imageView)
            .a()
        runCatching {
            buildImageLoader(context, cache ?: SplashImageCache()).a(request)
        }
    }

    /**
     * Passes the application context rather than the caller's context.
     */
    private fun buildImageLoader(context: Context, cache: SplashImageCache) =
        DiskCacheFactory.createDiskCache(context.applicationContext, cache)
}
