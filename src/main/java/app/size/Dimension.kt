/*
 * Models one side of a size as either a positive pixel count or Undefined.
 */
package app.size

sealed class Dimension {
    class Px(val px: Int) : Dimension() {
        init {
            // Zero or negative pixels throw IllegalArgumentException when the object is built.
            require(px > 0) {"px must be > 0."}
        }
        /**
         * Px compares by value, so two Px(100) are equal and both hash to 100.
         */
        override fun equals(other: Any?): Boolean =
            (this === other) || (other is Px && px == other.px)

        override fun hashCode(): Int {
            return px
        }

        override fun toString(): String {
            return px.toString()
        }
    }

    object Undefined: Dimension() {
        override fun toString(): String {
            return "Dimension.Undefined"
        }
    }
}
