/*
 * Pairs a width and a height Dimension, with equality, hashing and text form based on their
 * values; widthSpec and heightSpec return width and height unchanged.
 */
package app.size

class Size2(
    val width: Dimension,
    val height: Dimension,
) {

    val widthSpec: Dimension
        get() = width

    val heightSpec: Dimension
        get() = height

    companion object {
        /**
         * UNDEFINED uses Undefined on both sides; isUndefined tests against it with equals.
         */
        @JvmField
        val UNDEFINED = Size2(Dimension.Undefined, Dimension.Undefined)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Size2) return false

        if (width != other.width) return false
        if (height != other.height) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the two hashes with a multiplier of 31; for example, width Px(2) and height
        // Px(3) give 31*2+3 = 65.
        var result = width.hashCode()
        result = 31 * result + height.hashCode()
        return result
    }

    override fun toString(): String =
        "Size(width=$width, height=$height)"
}
