package app.analytics

import android.os.Bundle

/** Parameters of a Firebase Analytics event. */
object EventParams {
    fun empty(): Bundle = Bundle()
}
