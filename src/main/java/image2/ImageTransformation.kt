package image2

/** Shapes an image can be cut to. */
enum class ImageTransformation {
    CIRCLE_CROP,
    ROUNDED_CORNERS,
}
