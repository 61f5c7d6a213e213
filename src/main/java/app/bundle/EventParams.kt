package app.bundle

import android.os.Bundle

/** Bundles built from key / value pairs (androidx.core.os.bundleOf). */
object EventParams {
    fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle = androidx.core.os.bundleOf(*pairs)
}
