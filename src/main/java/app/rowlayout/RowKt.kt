/*
 * Supplies row measure policies and row constraints. The default Start arrangement with
 * CenterVertically alignment shares one top-level policy instance. Any other pair gets a policy
 * that is remembered across recompositions and rebuilt only when either argument changes.
 */
package app.rowlayout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Constraints

private val DefaultRowMeasurePolicy: MeasurePolicy =
    RowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically)

@Composable
fun rowMeasurePolicy(
    horizontalArrangement: Arrangement.Horizontal,
    verticalAlignment: Alignment.Vertical
): MeasurePolicy {
    // Returning the shared default skips a remember slot, and every default caller receives the
    // identical object.
    return if (
        horizontalArrangement == Arrangement.Start &&
        verticalAlignment == Alignment.CenterVertically
    ) {
        DefaultRowMeasurePolicy
    } else {
        remember(horizontalArrangement, verticalAlignment) {
            RowMeasurePolicy(horizontalArrangement, verticalAlignment)
        }
    }
}

fun computeRowSizes(
    isPrioritizing: Boolean,
    mainAxisMin: Int,
    crossAxisMin: Int,
    mainAxisMax: Int,
    crossAxisMax: Int
): Constraints {
    // The main axis is width. Without prioritizing, the bounds map straight onto width and height.
    // Otherwise fitPrioritizingWidth keeps the width range and shrinks the height range when the
    // pair cannot be encoded together.
    return if (!isPrioritizing) {
        Constraints(mainAxisMin, mainAxisMax, crossAxisMin, crossAxisMax)
    } else {
        Constraints.fitPrioritizingWidth(mainAxisMin, mainAxisMax, crossAxisMin, crossAxisMax)
    }
}
