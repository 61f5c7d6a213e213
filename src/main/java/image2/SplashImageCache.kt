package image2

/** Names the disk cache a loader uses (a folder under the app's cache dir); one loader per name. */
data class SplashImageCache(private val name: String = "image_cache") {
    fun name(): String = name
}
