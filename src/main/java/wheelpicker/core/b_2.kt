package wheelpicker.core

import androidx.recyclerview.widget.RecyclerView

/** Tells whether a wheel's row may be chosen (the library's ValueEnabledProvider). */
interface b_2 {
    fun b(adapter: RecyclerView.Adapter<*>, valueIndex: Int): Boolean
}
