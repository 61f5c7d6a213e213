/*
 * Shows a bottom sheet with a wheel picker for either cycle length (15 to 60 days) or period
 * length (1 to 7 days), created through newInstance with the picker kind and a starting value.
 * onCreate reads those arguments and onCreateView inflates the binding. onViewCreated then locks
 * the sheet and calls bindPicker, which fills the wheel, turns the starting value into a wheel
 * index and wires the two buttons. Confirm turns the selected index back into a day count, hands
 * it to the activity-scoped view model and posts a done event. The title posts a close event with
 * the starting value, and both handlers then dismiss the sheet.
 */
package com.ralrivan.presentation.dortalor.setting.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.analytics.dortalor.CycleSettingDoneEvent
import app.analytics.dortalor.PeriodSettingDoneEvent
import com.ralrivan.R
import app.databinding.DortaLorSettingPickerBinding
import app.dialog.DortaLorSettingPickerType
import app.dortalor.DortaLorPersonalViewModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import wheelpicker.core.TextWheelPickerView

/**
 * 설정 기록 팝업 PickerSheet 클래스 (생리 설정하기 화면)
 */
class DortaLorSettingPickerSheet : BottomSheetDialogFragment() {

    companion object {
        /**
         * Packs the picker kind and starting value into the arguments bundle under the same keys
         * onCreate reads back, so they survive fragment re-creation.
         */
        fun newInstance(type: DortaLorSettingPickerType, pickerValue: Int): DortaLorSettingPickerSheet {
            val dialog = DortaLorSettingPickerSheet()
            dialog.arguments = Bundle().apply {
                putSerializable("DortaLorSettingPickerType", type)
                putInt("pickerValue", pickerValue)
            }
            return dialog
        }
    }
    /**
     * Scoped to the host activity, so loadCycleInfo and loadCycleDetail reach the same view model
     * instance the activity and its other fragments use.
     */
    private val viewModel: DortaLorPersonalViewModel by activityViewModels()


    /**
     * Holds the view binding only between onCreateView and onDestroy, and bindPicker returns early
     * while it is null.
     */
    private var binding: DortaLorSettingPickerBinding? = null

    private var type: DortaLorSettingPickerType = DortaLorSettingPickerType.CYCLE
    /**
     * Starting value in days; for CYCLE, 28 maps to wheel index 13.
     */
    private var pickerValue = 28

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = (arguments?.getSerializable("DortaLorSettingPickerType") as? DortaLorSettingPickerType) ?: DortaLorSettingPickerType.CYCLE
        // The 28 fallback applies only when arguments is null, because Bundle.getInt returns 0 for
        // a missing key.
        pickerValue = arguments?.getInt("pickerValue") ?: 28
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DortaLorSettingPickerBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the binding here releases the inflated views this fragment was holding.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val bottomSheetDialog = dialog as BottomSheetDialog
        // With dragging and hiding turned off, the sheet cannot be swiped closed, so the title and
        // confirm handlers are the ways this code dismisses it.
        bottomSheetDialog.behavior.isDraggable = false
        bottomSheetDialog.behavior.isHideable = false
        bindPicker()
    }

    private fun bindPicker() {
        val binding = binding ?: return
        with(binding.pickerSetting.adapter) {
            when (type) {
                DortaLorSettingPickerType.CYCLE -> {
                    // Index 0 is 15 days, so a starting value of 28 selects index 13, and
                    // onConfirmClick adds 15 back.
                    binding.pickerSetting.selectedIndex = pickerValue - 15 // 15부터
                    val datas = ArrayList<TextWheelPickerView.a_2>()
                    (15..60).forEach { sel ->
                        val value: String = when (sel) {
                            // The end points 15 and 60 get their own labels and every day in
                            // between uses the formatted cycle string, giving 46 rows.
                            15 -> getString(R.string.dortalor_select_mens_cycle_dayend)
                            60 -> getString(R.string.dortalor_select_mens_cycle_dayback)
                            else -> String.format(getString(R.string.dortalor_select_mens_period_cycle), sel)
                        }
                        datas.add(
                            TextWheelPickerView.a_2(
                                sel.toString(),
                                value
                            )
                        )
                    }
                    // The built list is passed to g on the picker's adapter.
                    g(datas)
                }

                DortaLorSettingPickerType.DAYS -> {
                    // Index 0 is 1 day, so a starting value of 5 selects index 4, and
                    // onConfirmClick adds 1 back.
                    binding.pickerSetting.selectedIndex = pickerValue - 1
                    val datas = ArrayList<TextWheelPickerView.a_2>()
                    (1..7).forEach { sel ->
                        val value: String = if (sel == 7) {
                            // Seven rows in all, and the last one uses its own label instead of
                            // the formatted day count.
                            getString(R.string.dortalor_select_mens_select_less)
                        } else {
                            String.format(getString(R.string.dortalor_select_mens_period_days), sel)

                        }
                        datas.add(
                            TextWheelPickerView.a_2(
                                sel.toString(),
                                value
                            )
                        )
                    }
                    g(datas)
                }
            }
        }
        binding.textTitle.setOnClickListener {
            onTitleClick(it)
        }
        binding.textConfirm.setOnClickListener {
            onConfirmClick(binding, it)
        }
    }

    /**
     * Reports a close with pickerValue, the value the sheet was opened with, not the wheel's
     * current selection, and never calls the view model's load methods.
     */
    private fun onTitleClick(
        view: View
    ) {
        when (type) {
            DortaLorSettingPickerType.CYCLE -> viewModel.postEvent(
                CycleSettingDoneEvent(
                    clickType = getString(R.string.event_common_close),
                    cycleDays = pickerValue,
                )
            )
            DortaLorSettingPickerType.DAYS -> viewModel.postEvent(
                PeriodSettingDoneEvent(
                    clickType = getString(R.string.event_common_close),
                    periodDays = pickerValue,
                )
            )
        }
        // dismissAllowingStateLoss lets the dismissal go through even after the activity has saved
        // its state.
        dismissAllowingStateLoss()
    }

    private fun onConfirmClick(binding: DortaLorSettingPickerBinding, view: View) {
        // Reads the wheel position rather than pickerValue, so this reflects wherever the user
        // scrolled.
        val value = binding.pickerSetting.selectedIndex
        when (type) {
            DortaLorSettingPickerType.CYCLE -> {
                // Reverses the offset from bindPicker, so index 13 becomes 28 days.
                val cycleDays = value + 15
                viewModel.loadCycleInfo(cycleDays)
                viewModel.postEvent(
                    CycleSettingDoneEvent(
                        clickType = getString(R.string.event_common_done),
                        cycleDays = cycleDays
                    )
                )
            }
            DortaLorSettingPickerType.DAYS -> {
                // Index 4 becomes 5 days, and the result goes to loadCycleDetail and is reported
                // as periodDays.
                val cycleDays = value + 1
                viewModel.loadCycleDetail( cycleDays )
                viewModel.postEvent(
                    PeriodSettingDoneEvent(
                        clickType = getString(R.string.event_common_done),
                        periodDays = cycleDays,
                    )
                )
            }
        }
        dismissAllowingStateLoss()
    }
}
