/*
 * Any nonzero speed triggers a refresh; -0.5 does, while 0f and NaN do not.
 */
package app.lanrobex

import kotlin.math.abs

class SpeedChangedSuspend(
    private val owner: DortaLorHomeTabFragment,
) : suspend (Float) -> Unit {
    override suspend fun invoke(p1: Float) {
        if (abs(p1) > 0f) {
            owner.triggerRefresh()
        }
    }
}
