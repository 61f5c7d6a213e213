/*
 * Turns an android.resource URI that names a resource by type and entry into one that names it by
 * numeric id, looking the id up in the owning package's resources; other URIs yield null. fetch
 * delegates to fetchResourceUri.
 */
package app.fetch

import android.content.ContentResolver
import android.net.Uri
import request.CacheOptions

/**
 * A [Fetcher] which supports 'android.resource' [Uri]s with authority and typed path segments.
 *
 * e.g. android.resource://com.app/drawable/ic_launcher_background
 */
class ResourceUriFetcher : Fetcher<Uri> {

    fun fetchResourceUri(
        data: Uri,
        options: CacheOptions
    ): Uri? {
        if (!isAndroidResourceUri(data))
        {
            return null
        }

        val authority = data.authority.orEmpty()
        val resources = options.context.packageManager
            .getResourcesForApplication(authority)
        val type = data.pathSegments[0]
        val name = data.pathSegments[1]
        val id = resources.getIdentifier(name, type, authority)

        // A zero id means no such resource exists, and check throws IllegalStateException.
        check(id != 0) { "Invalid android.resource URI: $data" }

        return Uri.parse("android.resource://$authority/$id")
    }

    private fun isAndroidResourceUri(data: Uri): Boolean {
        return data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE &&
                !data.authority.isNullOrBlank() && data.pathSegments.size == 2
    }

    override fun fetch(
        data: Uri,
        options: CacheOptions
    ): Uri? {
        return fetchResourceUri(data, options)
    }
}
