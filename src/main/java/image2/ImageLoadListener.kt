package image2

import android.graphics.Bitmap

/** Told how a listened image load went; [key] is the image URL. */
interface ImageLoadListener {
    fun onStart(key: String?) {}

    fun onSuccess(key: String?, bitmap: Bitmap?)

    fun onError(key: String?, throwable: Throwable)

    fun onEmpty(key: String?) {}

    fun onCancel(key: String?) {}
}
