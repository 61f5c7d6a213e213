/*
 * Shows one fixed string resource as padded plain text in a Material bottom sheet, with no
 * arguments or state.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralrivan.R
import device.dpToPx

/** The custom-service agreement's explanation, in a bottom sheet. */
class InfoBottomSheet : BottomSheetDialogFragment() {

    /**
     * A TextView built in code from the inflater's themed context takes the place of a layout
     * file; the fragment attaches it, so container goes unused.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            val padding = 20.dpToPx(context)
            setPadding(padding, padding, padding, padding)
            setText(R.string.dortalor_service_agreement_info)
        }

    companion object {
        fun create(): InfoBottomSheet = InfoBottomSheet()
    }
}
