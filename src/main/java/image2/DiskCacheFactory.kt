package image2

import android.content.Context
import app.image2.ImageLoaderCache
import coil.ImageLoader

/**
 * ImageLoaderCache에서 diskCacheDir 설정에 맞는 ImageLoader를 가져옵니다.
 */
internal fun Context.createDiskCache(diskCacheDir: SplashImageCache): ImageLoader {
    // ImageLoaderCache picks the loader from this context and diskCacheDir.
    return ImageLoaderCache.getImageLoader(this, diskCacheDir)
}
