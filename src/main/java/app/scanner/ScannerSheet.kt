/*
 * Shows the scanner guide as a bottom sheet that cannot be dragged or swiped away. onCreateView
 * inflates the binding and wires the pager, indicator and close button. onViewCreated then
 * captures the dialog and configures its sheet behavior and window animation. The close handler
 * dismisses through that captured dialog, so it depends on onViewCreated having run first.
 */
package app.scanner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.R
import app.databinding.ScannerSheetBinding
import app.resourceids.setOnDebouncedClickListener
import app.util2.bindViewPager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import device.AppUtils

class ScannerSheet : BottomSheetDialogFragment() {

    companion object {
        fun newInstance() = ScannerSheet()
    }

    /**
     * Held only between onCreateView and onDestroyView, and cleared there so the destroyed view
     * tree is not kept alive.
     */
    private var binding: ScannerSheetBinding? = null
    private lateinit var scannerDialog: BottomSheetDialog

    private fun setupViews() {
        val adapter = GuideAdapter()
        val viewPager = binding?.viewPager
        val pageIndicator = binding?.pageIndicator
        if (viewPager != null && pageIndicator != null) {
            viewPager.setAdapter(adapter)
            pageIndicator.bindViewPager(viewPager)
        }

        binding?.closeButton?.setOnDebouncedClickListener {
            dismissScanner(this)
        }
    }

    private fun dismissScanner(scannerSheet: ScannerSheet) {
        scannerSheet.scannerDialog.dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ScannerSheetBinding.inflate(inflater, container, false)
        setupViews()
        return binding?.root ?: return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        scannerDialog = dialog as BottomSheetDialog

        scannerDialog.apply {
            behavior.apply {
                // With dragging and hiding both off, the sheet cannot be swiped down to close.
                isDraggable = false
                isHideable = false
                // Converts a 688 dp peek height to pixels for the current display density.
                peekHeight = AppUtils.dpToPx(requireContext(), 688f)
            }
            window?.attributes?.windowAnimations = R.style.SlideUp
        }
    }
}
