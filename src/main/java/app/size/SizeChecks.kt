package app.size

/**
 * True only when both sides are Dimension.Undefined, because equality compares width and height.
 */
inline val Size2.isUndefined: Boolean
    get() = this == Size2.UNDEFINED
