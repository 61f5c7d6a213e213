/*
 * Shows a bottom sheet that cannot be dragged or hidden, holding the join-date wheel picker. The
 * starting date is an ISO date string passed in the arguments by newInstance. onCreateView parses
 * that string and hands it to bindPicker, which sets the picker's date, subscribes to its
 * invalid-date events and wires the two buttons. Confirm closes the sheet, then sends the picked
 * year, month and day as a LocalDate to the view model shared with the parent fragment.
 */
package com.ralrivan.presentation.dortalor.join.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralrivan.presentation.R
import com.ralrivan.presentation.dortalor.join.DortalorJoinViewModel
import app.databinding.DortaLorJoinPickerBinding
import app.resourceids.SnackbarHelper
import app.resourceids.setOnDebouncedClickListener as onDebouncedClickListener
import java.time.LocalDate

class DortaLorJoinDatePickerDialogFragment : BottomSheetDialogFragment() {
    private var binding: DortaLorJoinPickerBinding? = null
    /**
     * The view model is scoped to the parent fragment through requireParentFragment, so the sheet
     * must be shown as a child fragment and the picked date reaches the parent's instance.
     */
    private val viewModel: DortalorJoinViewModel by viewModels(ownerProducer = { requireParentFragment() })
    private var tooltip: SnackbarHelper? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DortaLorJoinPickerBinding.inflate(inflater, container, false)
        val initialDateString = arguments?.getString(INITIAL_DATE)
        // LocalDate.parse expects ISO yyyy-MM-dd text, so callers of newInstance must supply that
        // format.
        val initialDate = LocalDate.parse(initialDateString)
        binding?.let {
            bindPicker(it, initialDate)
        }
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        val dialog = dialog as BottomSheetDialog
        // Both flags are off, so swiping cannot move or dismiss the sheet.
        dialog.behavior.isDraggable = false
        dialog.behavior.isHideable = false
    }

    /**
     * [pickerJoinDate]에 초기 날짜와 검증 리스너를 설정하고, 취소/확인 버튼 동작을 연결한다.
     *
     * - 오늘 이후 날짜가 선택되면 안내 메시지를 띄우며, 이미 떠 있으면 다시 띄우지 않는다.
     */
    private fun bindPicker(
        binding: DortaLorJoinPickerBinding,
        initialDate: LocalDate
    ) {
        binding.pickerJoinDate.setDate(initialDate)
        binding.pickerJoinDate.setOnValidationEventListener(
            object : DortaLorJoinDatePickerView.ValidationListener {
                override fun onInvalidDate() {
                    // While an earlier message is still visible, further invalid-date events are
                    // ignored, so repeated wheel events don't stack messages.
                    if (tooltip?.isShown() == true) {
                        return
                    }

                    val rootView = view ?: return
                    // The helper is built in a posted task, after the current wheel callback
                    // returns, and it is anchored to the sheet's own root view.
                    rootView.post {
                        tooltip =
                            SnackbarHelper(rootView, getString(R.string.msg_intensive_reg_date_invalid), 2000).apply {
                                applyTextPadding()
                                setAnchorView(rootView)
                            }
                        tooltip?.show()
                    }
                }
            }
        )

        binding.textViewCancel.onDebouncedClickListener {
            dismissAllowingStateLoss()
        }

        binding.textViewConfirm.onDebouncedClickListener {
            // The lambda reads the captured binding parameter, not the nullable field, so closing
            // the sheet first still leaves the picker readable.
            dismissAllowingStateLoss()
            // runCatching swallows any exception, such as LocalDate.of rejecting an impossible
            // day, and in that case no date is sent.
            runCatching {
                val selectedDate = with(binding.pickerJoinDate.currentData) {
                    LocalDate.of(
                        first,
                        second,
                        third
                    )
                }
                viewModel.selectLatestPeriodDate(selectedDate)
            }
        }
    }

    companion object {
        private const val INITIAL_DATE = "initial_date"

        /**
         * The date is stored in the arguments bundle under INITIAL_DATE, so it survives fragment
         * recreation.
         */
        fun newInstance(initialDate: String): DortaLorJoinDatePickerDialogFragment = DortaLorJoinDatePickerDialogFragment().apply {
            arguments = Bundle().apply {
                putString(INITIAL_DATE, initialDate)
            }
        }
    }
}
