/*
 * Shows a year-and-month picker in a bottom sheet and reports the choice to the hosting context,
 * if that context implements DatePickedListener. newInstance stores the bounds and starting date
 * as fragment arguments. onCreateView inflates the layout, and bindContent reads those arguments
 * back, applies them to the picker and wires both buttons to the companion handlers. Confirming
 * sends the chosen year and month, while the cancel button and a dialog cancel both send onCancel.
 */
package com.ralrivan.presentation.dortalor.calendar.view

import app.util.CalendarDateUtils
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.DortaLorCalendarPickerBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.time.LocalDate

class DortaLorCalendarBottomSheet : BottomSheetDialogFragment() {

    companion object {
        /**
         * The values go through the fragment arguments so that bindContent can read them back when
         * the fragment is recreated.
         */
        fun newInstance(minYear: Int, maxYear: Int, initialLocalDate: LocalDate): DortaLorCalendarBottomSheet {
            return DortaLorCalendarBottomSheet().apply {
                arguments = Bundle().apply {
                    putInt("MIN_YEAR", minYear)
                    putInt("MAX_YEAR", maxYear)
                    putSerializable("INITIAL_LOCAL_DATE", initialLocalDate)
                }
            }
        }

        private fun onConfirmClicked(
            sheet: DortaLorCalendarBottomSheet,
            binding: DortaLorCalendarPickerBinding,
            view: View,
        ) {
            // The picker's month is 0-based, so the +1 below turns wheel index 0 into month 1. No
            // callback is made when the context does not implement DatePickedListener.
            sheet.dismissAllowingStateLoss()
            (sheet.context as? DatePickedListener)?.onDatePicked(
                binding.pickerCalendar.year,
                binding.pickerCalendar.month + 1
            )
        }

        private fun onCancelClicked(sheet: DortaLorCalendarBottomSheet, view: View) {
            sheet.dismissAllowingStateLoss()
            (sheet.context as? DatePickedListener)?.onCancel()
        }
    }

    private var binding: DortaLorCalendarPickerBinding? = null

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        (context as? DatePickedListener)?.onCancel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return DortaLorCalendarPickerBinding.inflate(inflater, container, false).apply {
            binding = this

            bindContent(this)
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (dialog as BottomSheetDialog).apply {
            // With dragging and hiding off, the sheet can't be swiped away, so it closes through
            // the buttons or a dialog cancel.
            behavior.isDraggable = false
            behavior.isHideable = false
        }
    }

    private fun bindContent(binding: DortaLorCalendarPickerBinding) {
        // Missing arguments fall back to year 0 and today's date.
        val minYear = arguments?.getInt("MIN_YEAR") ?: 0
        val maxYear = arguments?.getInt("MAX_YEAR") ?: 0
        val initialLocalDate = (arguments?.getSerializable("INITIAL_LOCAL_DATE") as? LocalDate) ?: LocalDate.now()

        binding.pickerCalendar.apply {
            // minDate is set before maxDate because each setter clamps against the other, so a
            // maxYear below minYear is raised to the minimum. The maximum is the first of
            // December, which still allows December of the last year.
            minDate = CalendarDateUtils.toDate(LocalDate.of(minYear, 1, 1))
            maxDate = CalendarDateUtils.toDate(LocalDate.of(maxYear, 12, 1))
            // LocalDate months run 1–12 while the picker uses 0–11, so March becomes index 2.
            setYearMonth(initialLocalDate.year, initialLocalDate.monthValue - 1)
        }

        val sheet = this@DortaLorCalendarBottomSheet

        binding.textCancel.setOnClickListener {
            onCancelClicked(sheet, it)
        }
        binding.textConfirm.setOnClickListener {
            onConfirmClicked(sheet, binding, it)
        }
    }

    interface DatePickedListener {
        fun onDatePicked(year: Int, month: Int)

        fun onCancel()
    }
}
