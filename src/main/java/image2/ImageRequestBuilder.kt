package image2

/** The options an image request takes in the loading DSL. */
interface ImageRequestBuilder {
    fun placeholder(resId: Int)

    fun crossfade(enabled: Boolean)

    fun error(resId: Int)

    fun transformations(transformations: List<ImageTransformation>)
}
