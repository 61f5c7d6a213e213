/*
 * Builds cache keys from URIs.
 */
package app.cachekey

import app.request.CacheOptions
import app.util.ConfigurationKeys
import android.net.Uri

public class UriKeyer : CacheKeyGenerator {
    /**
     * Any value that is not a Uri throws ClassCastException here.
     */
    override fun key(value: Any, options: CacheOptions): String = uriKey(value as Uri, options)

    // Resource URIs also carry the current configuration in their key.
    fun uriKey(uri: Uri, options: CacheOptions): String {
        return if (uri.scheme == "android.resource") {
            "$uri-${ConfigurationKeys.keyOf(options.context.resources.configuration)}"
        } else {
            uri.toString()
        }
    }
}
