/*
 * A bottom sheet shown over the widget setting screen while exact alarms are not allowed. Its
 * title opens the system page for the exact-alarm permission. Its subtitle dismisses the sheet and
 * finishes the hosting activity.
 */
package com.ralrivan.presentation.dortalor.widget.period

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.databinding.ContentPanelBinding

/**
 * 위젯 알람 권한 체크 팝업 바텀 시트
 */
class WidgetSettingBottomSheet : BottomSheetDialogFragment() {

    private var binding: ContentPanelBinding? = null

    companion object {
        fun create(): WidgetSettingBottomSheet = WidgetSettingBottomSheet()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = ContentPanelBinding.inflate(inflater, container, false).also {
        binding = it
        it.subtitleText.setOnClickListener { _ ->
            dismissAllowingStateLoss()
            requireActivity().finish()
        }

        // titleText is nullable in the binding, so a layout without that view attaches no
        // listener.
        it.titleText?.setOnClickListener { _ ->
            requireActivity().startActivity(Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM))
        }
    }.root

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding the destroyed view after
        // onDestroyView.
        binding = null
    }
}
