package app.image2

import E3.h_2
import image2.SplashImageCache
import android.content.Context
import jb.g_2
import java.io.File

/**
 * ImageLoader 인스턴스 캐시.
 */
internal object ImageLoaderCache {

    /**
     * One loader per SplashImageCache, so lookups depend on that type's equality.
     */
    private val loaders = mutableMapOf<SplashImageCache, h_2>()

    fun getImageLoader(context: Context, cacheDir: SplashImageCache): h_2 {
        loaders[cacheDir]?.let { loader ->
            return loader
        }
        // On a miss, a loader is derived from the shared base loader and stored for reuse.
        return createLoader(context, E3.a_2.a(context), cacheDir)
    }

    // 새 ImageLoader 생성 후 캐시에 등록
    private fun createLoader(context: Context, baseLoader: h_2, cache: SplashImageCache): h_2 {
        val loader = baseLoader.b()
            .h(
                E3.b_2.a_2()
                    .apply { a(H3.v_2.b_2()) }
                    .e()
            )
            .i { createDiskCache(context, cache) }
            .d()
        loaders[cache] = loader
        return loader
    }

    /**
     * Disk cache sits under cacheDir/<cache.name()>, capped at 25 * 1024 * 1024 = 26,214,400
     * bytes.
     */
    private fun createDiskCache(context: Context, cache: SplashImageCache): I3.a_2 =
        I3.a_2.a_3()
            .b(g_2.p(getCacheDirectory(context), cache.name()))
            .d((25 * 1024 * 1024).toLong())
            .a()

    private fun getCacheDirectory(context: Context): File {
        val cacheDir = context.cacheDir ?: throw IllegalStateException("cacheDir == null")
        // Ensures the directory exists before the disk cache points into it.
        cacheDir.mkdirs()
        return cacheDir
    }
}
