package app.image2

import Q3.h_2
import android.content.Context
import image2.ImageTransformation

/**
 * 앱 이미지 요청 빌더.
 */
class ImageRequestBuilder(
    private val context: Context
) : image2.ImageRequestBuilder {


    /**
     * Exposed so ImageLoader can add the URL and target after the DSL runs.
     */
    val requestBuilder = h_2.a_2(context)

    override fun placeholder(resId: Int) {
        requestBuilder.f(resId)
    }

    override fun crossfade(enabled: Boolean) {
        requestBuilder.c(enabled)
    }

    override fun error(resId: Int) {
        requestBuilder.h(resId)
    }

    override fun transformations(transformations: List<ImageTransformation>) {
        // The when has no else, so a new ImageTransformation constant fails to compile until it is
        // mapped here.
        val coilTransformations = transformations.map { transformation ->
            when (transformation) {
                ImageTransformation.CIRCLE_CROP -> T3.a_2()
                ImageTransformation.ROUNDED_CORNERS -> T3.b_2()
            }
        }
        requestBuilder.s(coilTransformations)
    }
}
