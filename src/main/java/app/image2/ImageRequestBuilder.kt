/*
 * Maps the app's image2.ImageRequestBuilder interface onto a Coil ImageRequest.Builder by
 * forwarding each setting. ImageLoader reads the exposed requestBuilder after the DSL block runs,
 * to add data and build the request.
 */
package app.image2

import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import coil.transform.RoundedCornersTransformation
import android.content.Context
import image2.ImageTransformation

/**
 * 앱 이미지 요청 빌더.
 */
class ImageRequestBuilder(
    private val context: Context
) : image2.ImageRequestBuilder {


    val requestBuilder = ImageRequest.Builder(context)

    override fun placeholder(resId: Int) {
        requestBuilder.placeholder(resId)
    }

    override fun crossfade(enabled: Boolean) {
        requestBuilder.crossfade(enabled)
    }

    override fun error(resId: Int) {
        requestBuilder.error(resId)
    }

    override fun transformations(transformations: List<ImageTransformation>) {
        // The when is used as a value, so it must cover every ImageTransformation entry, and a new
        // entry needs a branch here. Rounded corners use Coil's default constructor arguments.
        val coilTransformations = transformations.map { transformation ->
            when (transformation) {
                ImageTransformation.CIRCLE_CROP -> CircleCropTransformation()
                ImageTransformation.ROUNDED_CORNERS -> RoundedCornersTransformation()
            }
        }
        requestBuilder.transformations(coilTransformations)
    }
}
