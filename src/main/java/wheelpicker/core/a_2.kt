package wheelpicker.core

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * The wheel picker (sh.tyy.wheelpicker's BaseWheelPickerView, whose library is not served): a
 * vertical list whose centred row is the selection. Rows snap to the centre; the list is padded by
 * half its height so the first and last rows can reach it.
 */
abstract class a_2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Row holder (the library's ViewHolder). */
    open class c_2(itemView: View) : RecyclerView.ViewHolder(itemView)

    /** Rows of a wheel (the library's Adapter): `g` sets the values, `f` reads them, `e` tells a circular wheel. */
    abstract class a_3<E, VH : c_2> : RecyclerView.Adapter<VH>() {
        private var values: List<E> = emptyList()
        var isCircular: Boolean = false

        fun g(list: List<E>) {
            values = list
            notifyDataSetChanged()
        }

        fun f(): List<E> = values

        fun e(): Boolean = isCircular

        override fun getItemCount(): Int = values.size
    }

    /**
     * Selection listener (the library's WheelPickerViewListener): `a` a new selected index, `c` a
     * scroll state. (Not d_2, the name of the text row holder, which subclasses also use.)
     */
    interface b_3 {
        fun a(picker: a_2, index: Int)
        fun c(state: Int)
    }

    private val recyclerView = RecyclerView(context)
    private val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    private val snapHelper = LinearSnapHelper()
    private var listener: b_3? = null
    private var index = 0

    init {
        recyclerView.layoutManager = layoutManager
        recyclerView.clipToPadding = false
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        snapHelper.attachToRecyclerView(recyclerView)
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    snapHelper.findSnapView(layoutManager)?.let { select(layoutManager.getPosition(it)) }
                }
                listener?.c(newState)
            }
        })
    }

    fun setAdapter(adapter: a_3<*, *>) {
        recyclerView.adapter = adapter
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                layoutManager.scrollToPositionWithOffset(index, 0)
            }
        })
    }

    fun setWheelListener(listener: b_3) {
        this.listener = listener
    }

    /** The selected row; set before the rows arrive, it is kept and shown when they come. */
    var selectedIndex: Int
        get() = index
        set(value) = d(value, false, null)

    /** Moves the selection to [index], scrolling smoothly when [animated]; [onFinished] runs after. */
    fun d(index: Int, animated: Boolean, onFinished: (() -> Unit)?) {
        if (animated) recyclerView.smoothScrollToPosition(index) else layoutManager.scrollToPositionWithOffset(index, 0)
        select(index)
        onFinished?.invoke()
    }

    private fun select(position: Int) {
        if (position == index || position < 0) return
        index = position
        a(position)
        listener?.a(this, position)
    }

    /** Called with each newly selected index. */
    open fun a(index: Int) {}

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val row = resources.getDimensionPixelSize(R.dimen.item_height)
        val pad = ((h - row) / 2).coerceAtLeast(0)
        recyclerView.setPadding(0, pad, 0, pad)
        layoutManager.scrollToPositionWithOffset(index, 0)
    }
}
