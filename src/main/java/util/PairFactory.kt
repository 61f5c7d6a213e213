package util

/** Makes a pair (the theme resolver's name for `to`). */
object PairFactory {
    fun <A, B> create(first: A, second: B): Pair<A, B> = Pair(first, second)
}
