/*
 * Adapts an item provider into MeasuredItemProvider by collecting what a subclass needs to measure
 * one item. A constraints value is computed once from packedConstraints and isVertical, with
 * Int.MAX_VALUE taking the place of one of the two passed bounds. getAndMeasure fetches the item's
 * key and content type from itemProvider, gets placeables from measureScope.q0, and passes
 * everything to measureItem, which subclasses implement.
 */
package lazylayout

import androidx.compose.foundation.lazy.layout.c_2
import androidx.compose.ui.layout.Placeable
import measure.MeasuredItemProvider

abstract class LazyMeasuredItem(
    packedConstraints: Long,
    isVertical: Boolean,
    private val itemProvider: ItemProvider,
    private val measureScope: m0.t_2
) : MeasuredItemProvider {
    // Only the cross axis keeps its bound; mask 5 takes the default minimum width and height
    private val constraints = C1.c_2.b(
        0,
        if (isVertical) C1.b_2.l(packedConstraints) else Int.MAX_VALUE,
        0,
        if (!isVertical) C1.b_2.k(packedConstraints) else Int.MAX_VALUE,
        5,
        null
    )

    abstract fun measureItem(
        index: Int,
        key: Any,
        contentType: Any?,
        placeables: List<Placeable>,
        constraints: Long
    ): MeasuredItem

    /**
     * lane and span are ignored, and the caller's constraints replace the precomputed ones.
     */
    override fun measure(
        index: Int,
        lane: Int,
        span: Int,
        constraints: Long
    ) = getAndMeasure(index, constraints)

    /**
     * Without an explicit argument, the constraints computed in the constructor are used.
     */
    fun getAndMeasure(
        index: Int,
        constraints: Long = this.constraints
    ) = measureItem(
        index,
        itemProvider.getKey(index),
        itemProvider.getContentType(index),
        measureScope.q0(index, constraints),
        constraints
    )

    fun getConstraints() = constraints
    fun getItemProvider(): c_2? = itemProvider.itemContentFactory
}
