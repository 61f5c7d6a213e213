package app.shutter

import android.content.Context
import java.io.File

object VideoUtils {
    /** Deletes [path] when it is a file under the app's cache (a compressed copy); other paths stay. */
    fun clearCache(context: Context, path: String) {
        val file = File(path)
        if (file.canonicalPath.startsWith(context.cacheDir.canonicalPath + File.separator)) file.delete()
    }
}
