/*
 * A Parcelable sealed set of nudge events: a nudge click with a url, a nudge close with a script,
 * and a tab click with a url.
 */
package app.jaldero

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

sealed class NudgeAction : Parcelable {
    @Parcelize
    data class JaldeRoClick(
        val url: String,
    ) : NudgeAction()

    @Parcelize
    data class JaldeRoClose(
        val script: String,
    ) : NudgeAction()

    @Parcelize
    data class TabClick(
        val url: String,
    ) : NudgeAction()
}
