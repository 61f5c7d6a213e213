package app.util2

import android.net.Uri
import android.os.Bundle

/** Query strings and analytics parameters from key/value maps. */
object ParamUtil {
    /** `a=1&b=x%20y`: keys and values URL-encoded, in the map's order. */
    fun toQueryString(params: Map<String, String>): String =
        params.entries.joinToString("&") { (k, v) -> Uri.encode(k) + "=" + Uri.encode(v) }

    fun toEventParams(params: Map<String, Any?>): Bundle =
        Bundle().apply { params.forEach { (k, v) -> putString(k, v?.toString()) } }
}
