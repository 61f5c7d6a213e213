/*
 * Pairs a Float with an Int, the shape PairUpdateSuspend consumes.
 */
package app.lanrobex

class FloatIntCombineSuspend : suspend (Float, Int) -> Pair<Float, Int> {
    override suspend fun invoke(
        p1: Float,
        p2: Int,
    ): Pair<Float, Int> = p1 to p2
}
