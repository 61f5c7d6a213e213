/*
 * isSamePath compares only the parsed Uri paths, returning false on failure. isYes accepts any
 * string starting with Y, ignoring case.
 */
package device

import android.net.Uri

internal fun String.isSamePath(url2: String?): Boolean = runCatching {
    val path1 = Uri.parse(this)
    val path2 = url2?.let { Uri.parse(it) } ?: Uri.EMPTY
    path1.path == path2.path
}.getOrDefault(false)

internal fun String?.isYes(): Boolean {
    return this?.startsWith("Y", true) == true
}
