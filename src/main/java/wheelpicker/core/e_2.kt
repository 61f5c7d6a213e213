package wheelpicker.core

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * Three dependent wheels (year, month, day) kept within a minimum (`e`) and maximum (`d`) value
 * (the library's TripleDependentPickerView). Values compare in year, month, day order.
 */
abstract class e_2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), b_2 {

    abstract val adapters: Triple<RecyclerView.Adapter<*>, RecyclerView.Adapter<*>, RecyclerView.Adapter<*>>
    abstract val currentData: Triple<Int, Int, Int>

    /** The maximum value, or null for none. */
    abstract fun d(): Triple<Int, Int, Int>?

    /** The minimum value, or null for none. */
    abstract fun e(): Triple<Int, Int, Int>?

    abstract fun g(year: Int, animate: Boolean, endAction: (() -> Unit)?)
    abstract fun h(month: Int, animate: Boolean, endAction: (() -> Unit)?)
    abstract fun i(day: Int, animate: Boolean, endAction: (() -> Unit)?)

    /** The value of row [index] of [adapter]. */
    abstract fun m(adapter: RecyclerView.Adapter<*>, index: Int): Int

    private fun compare(a: Triple<Int, Int, Int>, b: Triple<Int, Int, Int>) =
        compareValuesBy(a, b, { it.first }, { it.second }, { it.third })

    /** A row is enabled when the value it gives with the other wheels' current values is in range. */
    override fun b(adapter: RecyclerView.Adapter<*>, valueIndex: Int): Boolean {
        val value = m(adapter, valueIndex)
        val (year, month, day) = currentData
        val data = when (adapter) {
            adapters.first -> Triple(value, month, day)
            adapters.second -> Triple(year, value, day)
            else -> Triple(year, month, value)
        }
        e()?.let { if (compare(data, it) < 0) return false }
        d()?.let { if (compare(data, it) > 0) return false }
        return true
    }

    /** A bound moved: the rows' enabled states are redrawn. */
    fun f(old: Triple<Int, Int, Int>?, new: Triple<Int, Int, Int>?) {
        if (old == new) return
        adapters.toList().forEach { it.notifyDataSetChanged() }
    }

    /** Brings the selection back within the bounds. */
    fun j(animate: Boolean) {
        d()?.let { k(it, animate) }
        e()?.let { l(it, animate) }
    }

    /** Moves the selection to [max] when it is after it. */
    fun k(max: Triple<Int, Int, Int>, animate: Boolean) {
        if (compare(currentData, max) > 0) setData(max, animate)
    }

    /** Moves the selection to [min] when it is before it. */
    fun l(min: Triple<Int, Int, Int>, animate: Boolean) {
        if (compare(currentData, min) < 0) setData(min, animate)
    }

    private fun setData(data: Triple<Int, Int, Int>, animate: Boolean) {
        g(data.first, animate, null)
        h(data.second, animate, null)
        i(data.third, animate, null)
    }
}
