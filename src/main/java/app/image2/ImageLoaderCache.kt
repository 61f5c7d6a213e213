/*
 * Keeps one Coil ImageLoader per SplashImageCache. Each one is derived from Coil's singleton
 * loader, with an SVG decoder added and its own disk cache folder under the app cache dir.
 * getImageLoader returns the stored loader on a hit, and builds and stores one on a miss.
 */
package app.image2

import coil.Coil
import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.SvgDecoder
import coil.disk.DiskCache
import image2.SplashImageCache
import android.content.Context
import java.io.File

/**
 * ImageLoader 인스턴스 캐시.
 */
internal object ImageLoaderCache {

    private val loaders = mutableMapOf<SplashImageCache, ImageLoader>()

    fun getImageLoader(context: Context, cacheDir: SplashImageCache): ImageLoader {
        loaders[cacheDir]?.let { loader ->
            return loader
        }
        return createLoader(context, Coil.imageLoader(context), cacheDir)
    }

    // 새 ImageLoader 생성 후 캐시에 등록
    private fun createLoader(context: Context, baseLoader: ImageLoader, cache: SplashImageCache): ImageLoader {
        val loader = baseLoader.newBuilder()
            .components(
                ComponentRegistry.Builder()
                    .apply { add(SvgDecoder.Factory()) }
                    .build()
            )
            .diskCache { createDiskCache(context, cache) }
            .build()
        loaders[cache] = loader
        return loader
    }

    /**
     * Each cache uses the folder cacheDir/<cache.name()>, capped at 25 × 1024 × 1024 = 26,214,400
     * bytes.
     */
    private fun createDiskCache(context: Context, cache: SplashImageCache): DiskCache =
        DiskCache.Builder()
            .directory(getCacheDirectory(context).resolve(cache.name()))
            .maxSizeBytes((25 * 1024 * 1024).toLong())
            .build()

    private fun getCacheDirectory(context: Context): File {
        // Throws when the platform gives no cache dir; mkdirs makes sure the folder exists, and
        // its result is not checked.
        val cacheDir = context.cacheDir ?: throw IllegalStateException("cacheDir == null")
        cacheDir.mkdirs()
        return cacheDir
    }
}
