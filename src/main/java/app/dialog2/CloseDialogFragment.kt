/*
 * A full-screen dialog that shows a scrolling detail layout edge to edge and reports the value 0
 * to an optional DialogListener when it is closed. newInstance stores the listener in a plain
 * field. onCreate turns off cancelling and sets the style. onCreateView inflates the binding, and
 * onViewCreated wires the close click and the insets listener. onStart lets the window draw behind
 * the system bars, and applyWindowInsets then pads the content back inside them.
 */
package app.dialog2

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.DialogFragment
import app.R
import app.databinding.DetailScrollBinding

class CloseDialogFragment : DialogFragment() {

    private var binding: DetailScrollBinding? = null
    private var dismissCallback: DialogListener? = null

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Reports the same value 0 as the close click, so the listener sees one outcome however
        // the dialog ends.
        dismissCallback?.onDialogSelected(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turns off closing by back press or by a touch outside, so closing runs through
        // onCloseClick.
        isCancelable = false
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DetailScrollBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Drops the binding so the fragment holds no view tree after the view is destroyed; the
        // safe calls on binding elsewhere rely on this null.
        binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart because the dialog's window exists by then; with decor fitting off, the
        // insets reach applyWindowInsets instead of being applied by the window.
        dialog?.window?.let { window ->
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The reviewCountText view serves as the close control.
        binding?.reviewCountText?.setOnClickListener { onCloseClick(it) }
        binding?.run(::bindInsets)
    }

    private fun onCloseClick(view: View) {
        // dismissAllowingStateLoss still dismisses when state has already been saved; the listener
        // is told after the dismiss is requested.
        dismissAllowingStateLoss()
        dismissCallback?.onDialogSelected(0)
    }

    private fun bindInsets(binding: DetailScrollBinding) {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, ::applyWindowInsets)
    }

    // Pads the content so it stays clear of the system bars, even while they are hidden.
    private fun applyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBar: Insets = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars())
        view.updatePadding(top = systemBar.top, bottom = systemBar.bottom)
        // Returns the insets unconsumed so child views can still react to them.
        return insets
    }

    fun setDismissCallback(callback: DialogListener?) {
        dismissCallback = callback
    }

    companion object {
        /**
         * The listener may be null; then closing just dismisses with no report.
         */
        fun newInstance(listener: DialogListener?): CloseDialogFragment {
            val fragment = CloseDialogFragment()
            fragment.setDismissCallback(listener)
            return fragment
        }
    }
}
