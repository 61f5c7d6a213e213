/*
 * Builds the body condition, feelings, vaginal discharge and vaginitis sections as chips from the
 * shared view model's response, and shows two info tooltips. Each chip keeps its symptom code in
 * its tag and starts checked when that code is in selectedSymptoms. On tap, a chip passes its code
 * to toggleSymptom, sets isRefreshing and hides both tooltips. Tooltip visibility always goes
 * through updateTooltips and toggleTooltip, which change a tooltip and notify the accessibility
 * helper only when its visibility actually changes. Scrolling, tapping detailLayout or tapping a
 * chip closes both tooltips.
 */
package app.symptoms

import accessibility.AccessibilityHelper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import app.R
import app.cycle.DetailSymptom
import app.databinding.DortalorContentBinding
import device.dpToPx
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.chip.Chip
import javax.inject.Inject
import kotlinx.coroutines.flow.update

class SymptomsFragment : BaseSymptomsFragment() {

    @Inject
    lateinit var accessibilityManager: AccessibilityHelper

    /**
     * Activity-scoped, so when PeriodFragment is hosted by the same activity both screens work on
     * the same selectedSymptoms.
     */
    private val viewModel: PersonalWidgetViewModel by activityViewModels()
    private var binding: DortalorContentBinding? = null

    /**
     * Inflates one chip per entry, with the container as parent but not attached. It then adds the
     * chip with wrap-content MarginLayoutParams whose right margin is CHIP_MARGIN converted by
     * dpToPx. An empty list adds nothing, and existing children of the container are never
     * removed.
     */
    private fun addChips(
        flexboxLayout: FlexboxLayout,
        symptoms: ArrayList<DetailSymptom>
    ) {
        symptoms.forEach { symptom ->
            val chip = LayoutInflater.from(requireContext()).inflate(
                R.layout.dortalor_chip,
                flexboxLayout,
                false
            ) as Chip
            chip.apply {
                text = symptom.symptomName
                tag = symptom.symptomCode
                isChecked = viewModel.selectedSymptoms.contains(symptom.symptomCode)
                setOnClickListener {
                    // Flips isSelected, not isChecked; the checked state above is taken from
                    // selectedSymptoms only when the chip is built.
                    isSelected = !isSelected
                    viewModel.toggleSymptom(viewModel.selectedSymptoms, it.tag?.toString() ?: "")
                    viewModel.isRefreshing.update { true }
                    // Any chip tap also closes an open tooltip.
                    updateTooltips(false, false)
                }
            }
            val layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                rightMargin = CHIP_MARGIN.dpToPx(requireContext())
            }
            flexboxLayout.addView(chip, layoutParams)
        }
    }

    /**
     * Setting a listener makes the message view clickable, so taps on the message are consumed by
     * it and do nothing.
     */
    private fun onDischargeTooltipClicked(view: View) {
        // Empty for discharge tooltip
    }

    private fun onVaginitisTooltipClicked(view: View) {
        // Empty for vaginitis tooltip
    }

    private fun onDischargeInfoClicked(view: View) {
        // updateTooltips defaults the other flag to false, so opening one tooltip closes the
        // other: here discharge becomes VISIBLE and vaginitis GONE.
        updateTooltips(showDischarge = true)
    }

    private fun onDischargeInfoDismissed(view: View) {
        // With both flags false this hides both tooltips, not just the discharge one; the same
        // holds for onVaginitisInfoDismissed.
        updateTooltips(showDischarge = false)
    }

    private fun onVaginitisInfoClicked(view: View) {
        updateTooltips(showVaginitis = true)
    }

    private fun onVaginitisInfoDismissed(view: View) {
        updateTooltips(showVaginitis = false)
    }

    private fun onTooltipsDismissClicked(view: View) {
        updateTooltips(false, false)
    }

    private fun onTooltipsScrolled(
        view: View,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // Every scroll change of fadeScrollView lands here; once both tooltips are GONE,
        // toggleTooltip makes the repeated calls no-ops.
        updateTooltips(false, false)
    }

    /**
     * Does nothing when the view has been destroyed, because binding is then null.
     */
    fun updateTooltips(
        showDischarge: Boolean = false,
        showVaginitis: Boolean = false
    ) = binding?.apply {
        toggleTooltip(showDischarge, layoutVaginalDischargeTooltip, vaginalDischargeTooltipMsg, vaginalDischargeInfo)
        toggleTooltip(showVaginitis, layoutVaginitisToolTip, vaginitisTooltipMsg, vaginitisInfo)
    }

    private fun toggleTooltip(
        shouldShow: Boolean,
        tooltipView: View,
        textView: View,
        iconView: View
    ) {
        // Checking the current visibility first limits performToolTipAction to real transitions.
        // For example, a hide request on a tooltip that is already GONE changes nothing, while one
        // on a VISIBLE or INVISIBLE tooltip sets it to GONE and reports false.
        if (shouldShow) {
            if (tooltipView.visibility != View.VISIBLE) {
                tooltipView.visibility = View.VISIBLE
                accessibilityManager.performToolTipAction(true, textView, iconView)
            }
        } else {
            if (tooltipView.visibility != View.GONE) {
                tooltipView.visibility = View.GONE
                accessibilityManager.performToolTipAction(false, textView, iconView)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val localBinding = DataBindingUtil.inflate<DortalorContentBinding>(
            inflater,
            R.layout.fragment_dortalor_condition,
            container,
            false
        ).also {
            binding = it
        }

        return localBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let {
            it.viewModel = viewModel
            // Without a response, no chips are added and both tooltip messages keep the layout's
            // text; the listeners below are still attached.
            viewModel.response?.let { response ->
                addChips(it.bodyConditionContainer, response.bodyConditionSymptom)
                addChips(it.feelingsContainer, response.feelingsSymptom)
                addChips(it.vaginalDischargeContainer, response.vaginalDischargeSymptom)
                addChips(it.vaginitisContainer, response.vaginitisSymptom)
                it.vaginalDischargeTooltipMsg.text = response.vaginalDischargeTooltipMessage
                it.vaginitisTooltipMsg.text = response.vaginitisTooltipMessage
            }

            it.vaginalDischargeTooltipMsg.setOnClickListener(this::onDischargeTooltipClicked)
            it.vaginitisTooltipMsg.setOnClickListener(this::onVaginitisTooltipClicked)
            it.vaginalDischargeInfo.setOnClickListener(this::onDischargeInfoClicked)
            // ratingIcon and arrowIcon are wired to the dismiss handlers, so tapping either one
            // hides both tooltips.
            it.ratingIcon.setOnClickListener(this::onDischargeInfoDismissed)
            it.vaginitisInfo.setOnClickListener(this::onVaginitisInfoClicked)
            it.arrowIcon.setOnClickListener(this::onVaginitisInfoDismissed)
            it.detailLayout.setOnClickListener(this::onTooltipsDismissClicked)
            it.fadeScrollView.setOnScrollChangeListener(this::onTooltipsScrolled)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {

        /**
         * In dp; addChips converts it for each chip before using it as the right margin.
         */
        private const val CHIP_MARGIN = 8

        fun createFragment(): SymptomsFragment = SymptomsFragment()

        fun newInstance(): SymptomsFragment = createFragment()
    }
}
