/*
 * Loads an image for an android.resource URI from the resources of this app or of another
 * installed package. fetch parses the authority and the numeric resource id, then finds the
 * resource's file path to get a MIME type. XML resources are loaded as drawables, and vector
 * drawables are drawn into a bitmap at the requested size. Any other file is streamed to
 * SvgDecoder. The nested factory creates a fetcher only for URIs with the android.resource scheme.
 */
package app.image.fetch

import options.CacheOptions
import loader.ImageLoader
import android.net.Uri
import android.graphics.drawable.BitmapDrawable
import android.util.TypedValue
import android.webkit.MimeTypeMap
import image.svg.DataSource
import image.svg.ResourceSource
import image.svg.SvgDecoder
import okio.buffer
import okio.source
import util.DrawableConverter
import util.DrawableLoader
import util.ImageUtils

class ResourceUriFetcher(
    private val uri: Uri,
    private val options: CacheOptions,
) : Fetcher {

    override suspend fun fetch(): FetchResult {
        val authority = uri.authority?.takeIf { it.isNotBlank() } ?: uri.throwInvalidUri()
        val resourceId = uri.pathSegments.firstOrNull()?.toIntOrNull() ?: uri.throwInvalidUri()

        val resources = if (authority == options.context.packageName) {
            options.context.resources
        } else {
            // Another package's resources come from getResourcesForApplication, which throws if
            // that package is not installed.
            options.context.packageManager.getResourcesForApplication(authority)
        }

        // Fetch the resource value.
        val resourceValue = TypedValue()
        // resolveRefs is true, so references are followed and string holds the final file path.
        resources.getValue(resourceId, resourceValue, true)

        // Path of the resource file, used to look up its MIME type.
        val path = resourceValue.string.subSequence(
            startIndex = resourceValue.string.indexOf('/'),
            endIndex = resourceValue.string.length,
        ).toString()
        // Only the extension matters here, so res/drawable/icon.xml is trimmed to
        // /drawable/icon.xml before the lookup.
        val mimeType = ImageUtils.getMimeType(MimeTypeMap.getSingleton(), path)

        if (mimeType == "text/xml") {
            val sourceContext = options.context

            val tmpDrawable = if (authority == options.context.packageName) {
                DrawableLoader.loadDrawable(sourceContext, resourceId)
            } else {
                DrawableLoader.loadDrawable(sourceContext, resources, resourceId)
            }

            val isVectorDrawable = ImageUtils.isVectorDrawable(tmpDrawable)

            // Vector drawables are drawn into a bitmap.
            val drawable = if (isVectorDrawable) {
                val bitmap = DrawableConverter.drawableToBitmap(
                    drawable = tmpDrawable,
                    width = options.width,
                    height = options.height,
                    scale = options.scale,
                    config = options.config,
                )
                BitmapDrawable(options.context.resources, bitmap)
            } else {
                tmpDrawable
            }

            // isSampled is true only when a vector drawable was drawn into a bitmap at the
            // requested size. Other drawables are returned as loaded.
            return DrawableResult(
                drawable = drawable,
                isSampled = isVectorDrawable,
                dataSource = DataSource.DISK,
            )
        } else {
            val typedValue = TypedValue()
            // openRawResource fills typedValue, so density can only be read after this call.
            val source = resources.openRawResource(resourceId, typedValue).source().buffer()
            val density = typedValue.density
            val resourceSource = ResourceSource(authority, resourceId, density)
            val image = SvgDecoder.decode(source, options.context, resourceSource)
            return StreamFetchResult(
                source = image,
                mimeType = mimeType,
                dataSource = DataSource.DISK,
            )

        }
    }

    private fun Uri.throwInvalidUri(): Nothing {
        error("Invalid android.resource URI: $uri")
    }

    class ResourceUriFetcherFactory : Fetcher.Factory {

        override fun create(data: Any, options: CacheOptions, imageLoader: ImageLoader): Fetcher? {
            // The cast throws if data is not a Uri, so callers must pass Uri data. Non-resource
            // URIs get null.
            return createFetcher(data as Uri, options, imageLoader)
        }

        fun createFetcher(uri: Uri, options: CacheOptions, imageLoader: ImageLoader): Fetcher? {
            return if (uri.isAndroidResourceUri()) {
                ResourceUriFetcher(uri, options)
            } else null
        }

        private fun Uri.isAndroidResourceUri(): Boolean {
            return scheme == "android.resource"
        }
    }
}
