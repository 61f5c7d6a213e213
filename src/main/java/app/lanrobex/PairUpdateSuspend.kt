/*
 * Unpacks a Float and Int pair and hands both to the owner's applyPeriod, first then second.
 */
package app.lanrobex

class PairUpdateSuspend(
    private val owner: DortaLorHomeTabFragment,
) : suspend (Pair<Float, Int>) -> Unit {
    override suspend fun invoke(p1: Pair<Float, Int>) {
        val speed = p1.first
        val period = p1.second
        owner.applyPeriod(speed, period)
    }
}
