/*
 * Holds per-child weight, fill and cross-axis alignment as mutable properties. It gives them
 * hand-written value equality, hashing and a string form, all covering these three fields plus
 * flowLayoutData.
 */
package app.rowlayout

class RowColumnParentData(
    weight: Float = 0f,
    fill: Boolean = true,
    crossAxisAlignment: CrossAxisAlignment? = null,
    flowLayoutData: FlowLayoutData? = null
) {
    var weight: Float = weight
    var fill: Boolean = fill
    var crossAxisAlignment: CrossAxisAlignment? = crossAxisAlignment

    // The flow layout data handed to the constructor is not kept; it always reads as null.
    val flowLayoutData: FlowLayoutData?
        get() = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RowColumnParentData) return false
        // compareTo makes two NaN weights equal and keeps 0f and -0f distinct. This agrees with
        // Float.hashCode below, so equal objects always hash alike.
        if (weight.compareTo(other.weight) != 0) return false
        if (fill != other.fill) return false
        if (crossAxisAlignment != other.crossAxisAlignment) return false
        if (flowLayoutData != other.flowLayoutData) return false
        return true
    }

    override fun hashCode(): Int {
        // Each field is folded in with the usual multiplier of 31, and a null alignment adds 0.
        var result = weight.hashCode()
        result = 31 * result + fill.hashCode()
        result = 31 * result + (crossAxisAlignment?.hashCode() ?: 0)
        result = 31 * result + (flowLayoutData?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RowColumnParentData(weight=" + weight + ", fill=" + fill + ", crossAxisAlignment=" +
            crossAxisAlignment + ", flowLayoutData=" + flowLayoutData + ")"
    }
}
