/*
 * Records period pain, flow amount and period products on one screen, and keeps every selection in
 * the activity-scoped PersonalWidgetViewModel so it outlives the fragment's view. onViewCreated
 * first runs bindSelections, which turns the server response into per-option flags and writes each
 * symptom code into the matching view's tag. Only then does it attach the three click listeners,
 * which read those tags back. Pain and amount each hold a single code, in firstInput and
 * secondInput. Products are independent toggles passed to toggleSymptom. Each click on any option
 * also sets isRefreshing to true. The binding exists only between onCreateView and onDestroyView.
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
import app.cycle.SymptomCodeType
import app.databinding.ContentBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.update

@AndroidEntryPoint
class PeriodFragment : BasePeriodFragment() {

    @Inject
    lateinit var accessibilityManager: AccessibilityHelper

    /**
     * Scoped to the hosting activity, so every fragment of that activity that requests
     * PersonalWidgetViewModel this way gets the same instance, and the selections survive view
     * recreation.
     */
    private val viewModel: PersonalWidgetViewModel by activityViewModels()
    /**
     * Non-null only while the view exists; the listeners compare the clicked view against its
     * members, so after onDestroyView none of their branches can match.
     */
    private var binding: ContentBinding? = null

    // Pain levels are mutually exclusive; the selected code goes to firstInput
    private val painClickListener = View.OnClickListener {
        // Views are matched by identity. Each branch clears the other three flags and flips its
        // own. It then sets firstInput to the view's tag when the flag is now on, else to an empty
        // string. Example: with nothing chosen, tapping controlRow sets hasFirstInput to true and
        // firstInput to its code. Tapping summaryDivider next clears hasFirstInput, sets
        // hasSecondInput and replaces firstInput with its own code. Tapping summaryDivider again
        // leaves all four flags off and firstInput empty.
        with(viewModel) {
            if (it == binding?.controlRow) {
                hasSecondInput.set(false)
                hasThirdInput.set(false)
                isFirstInputValid.set(false)
                hasFirstInput.set(hasFirstInput.get().not())
                // A view whose tag bindSelections never set ends up with its flag on but
                // firstInput empty.
                firstInput.set(if (hasFirstInput.get()) it.tag?.toString() ?: "" else "")
            } else if (it == binding?.summaryDivider) {
                hasFirstInput.set(false)
                hasThirdInput.set(false)
                isFirstInputValid.set(false)
                hasSecondInput.set(hasSecondInput.get().not())
                firstInput.set(if (hasSecondInput.get()) it.tag?.toString() ?: "" else "")
            } else if (it == binding?.controlDivider) {
                hasFirstInput.set(false)
                hasSecondInput.set(false)
                isFirstInputValid.set(false)
                hasThirdInput.set(hasThirdInput.get().not())
                firstInput.set(if (hasThirdInput.get()) it.tag?.toString() ?: "" else "")
            } else if (it == binding?.summaryRow) {
                hasFirstInput.set(false)
                hasSecondInput.set(false)
                hasThirdInput.set(false)
                isFirstInputValid.set(isFirstInputValid.get().not())
                firstInput.set(if (isFirstInputValid.get()) it.tag?.toString() ?: "" else "")
            }
            // Runs after every click, including one on a view that matches no branch.
            isRefreshing.update { true }
        }
    }

    // Period amounts are mutually exclusive; the selected code goes to secondInput
    private val amountClickListener = View.OnClickListener {
        with(viewModel) {
            // Same scheme as the pain listener with three options: showPrompt, showResult and
            // showError follow the small, normal and large amount tags that bindSelections
            // assigns. Only the flag of the tapped view can stay on.
            if (it == binding?.thirdRow) {
                showResult.set(false)
                showError.set(false)
                showPrompt.set(showPrompt.get().not())
                secondInput.set(if (showPrompt.get()) it.tag?.toString() ?: "" else "")
            } else if (it == binding?.secondRow) {
                showPrompt.set(false)
                showError.set(false)
                showResult.set(showResult.get().not())
                secondInput.set(if (showResult.get()) it.tag?.toString() ?: "" else "")
            } else if (it == binding?.firstRow) {
                showPrompt.set(false)
                showResult.set(false)
                showError.set(showError.get().not())
                secondInput.set(if (showError.get()) it.tag?.toString() ?: "" else "")
            }
            isRefreshing.update { true }
        }
    }

    /**
     * Product options are independent: a tap flips only the tapped view's flag and leaves the
     * other five as they are.
     */
    private val productClickListener = View.OnClickListener {
        with(viewModel) {
            if (it == binding?.seventhRow) {
                showDialog.set(showDialog.get().not())
            } else if (it == binding?.fifthView) {
                isConfirmEnabled.set(isConfirmEnabled.get().not())
            } else if (it == binding?.footerDivider) {
                isBannerVisible.set(isBannerVisible.get().not())
            } else if (it == binding?.sixthRow) {
                isButtonEnabled.set(isButtonEnabled.get().not())
            } else if (it == binding?.eighthRow) {
                isExpanded.set(isExpanded.get().not())
            } else if (it == binding?.badgeRow) {
                isRecordVisible.set(isRecordVisible.get().not())
            }
            isRefreshing.update { true }
            // Receives the tag, or an empty string for an untagged view. bindSelections later
            // reads product state back from selectedSymptoms, not from these flags.
            toggleSymptom(selectedSymptoms, it.tag?.toString() ?: "")
        }
    }

    /**
     * This sets each flag from the view model's current selection (applyResponse fills it from the
     * server, the click listeners keep it) and stores the symptom code as the matching view's tag,
     * which the click listeners read back. Codes matching no branch are ignored, and
     * that view keeps no tag. If response is null, flags and tags stay unchanged.
     */
    private fun bindSelections(localBinding: ContentBinding) {
        // Gives the layout's binding expressions the shared view model before any flag below is
        // set.
        localBinding.viewModel = viewModel
        viewModel.response?.let { response ->
            response.periodPainSymptom.forEach {
                val symptomCode = it.symptomCode
                // Pain is stored as one code in firstInput, so equality restores exactly one pain
                // flag. For example, with firstInput holding the PERIOD_PAIN_HARD code, only
                // isFirstInputValid becomes true and the other three become false.
                val isSymptom = viewModel.firstInput.get() == symptomCode

                // On first open the inputs mirror the server response, so the flags do too; a
                // recreated view keeps the user's edits.
                if (symptomCode == SymptomCodeType.PERIOD_PAIN_NO.code) {
                    viewModel.hasFirstInput.set(isSymptom)
                    localBinding.controlRow.tag = symptomCode
                } else if (symptomCode == SymptomCodeType.PERIOD_PAIN_LITTLE.code) {
                    viewModel.hasSecondInput.set(isSymptom)
                    localBinding.summaryDivider.tag = symptomCode
                } else if (symptomCode == SymptomCodeType.PERIOD_PAIN_NORMAL.code) {
                    viewModel.hasThirdInput.set(isSymptom)
                    localBinding.controlDivider.tag = symptomCode
                } else if (symptomCode == SymptomCodeType.PERIOD_PAIN_HARD.code) {
                    viewModel.isFirstInputValid.set(isSymptom)
                    localBinding.summaryRow.tag = symptomCode
                }
            }

            response.amountOfPeriodSymptom.forEach {
                val symptomCode = it.symptomCode
                // Same rule against secondInput; an empty secondInput matches no code and leaves
                // all three amount flags false.
                val isSymptom = viewModel.secondInput.get() == symptomCode

                if (symptomCode == SymptomCodeType.AMOUNT_OF_PERIOD_SMALL.code) {
                    viewModel.showPrompt.set(isSymptom)
                    localBinding.thirdRow.tag = symptomCode
                } else if (symptomCode == SymptomCodeType.AMOUNT_OF_PERIOD_NORMAL.code) {
                    viewModel.showResult.set(isSymptom)
                    localBinding.secondRow.tag = symptomCode
                } else if (symptomCode == SymptomCodeType.AMOUNT_OF_PERIOD_LARGE.code) {
                    viewModel.showError.set(isSymptom)
                    localBinding.firstRow.tag = symptomCode
                }
            }

            response.periodProductSymptom.forEach {
                val symptomCode = it.symptomCode
                // Products can be several at once, so membership in selectedSymptoms decides each
                // flag on its own.
                val isSymptom = viewModel.selectedSymptoms.contains(symptomCode)

                if (symptomCode == SymptomCodeType.PERIOD_PRODUCT_PAD.code) {
                    viewModel.showDialog.set(isSymptom)
                    localBinding.seventhRow.tag = symptomCode
                } else if (symptomCode == SymptomCodeType.PERIOD_PRODUCT_COTTON_PAD.code) {
                    viewModel.isConfirmEnabled.set(isSymptom)
                    localBinding.fifthView.tag = symptomCode
                } else if (symptomCode == SymptomCodeType.PERIOD_PRODUCT_TAMPON.code) {
                    viewModel.isBannerVisible.set(isSymptom)
                    localBinding.footerDivider.tag = symptomCode
                } else if (symptomCode == SymptomCodeType.PERIOD_PRODUCT_PERIOD_CUP.code) {
                    viewModel.isButtonEnabled.set(isSymptom)
                    localBinding.sixthRow.tag = symptomCode
                } else if (symptomCode == SymptomCodeType.PERIOD_PRODUCT_PAD_SLIM.code) {
                    viewModel.isExpanded.set(isSymptom)
                    localBinding.eighthRow.tag = symptomCode
                } else if (symptomCode == SymptomCodeType.PERIOD_PRODUCT_PERIOD_PANTIES.code) {
                    viewModel.isRecordVisible.set(isSymptom)
                    localBinding.badgeRow.tag = symptomCode
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        val localBinding = DataBindingUtil.inflate<ContentBinding>(
            inflater,
            R.layout.fragment_dortalor_period_record,
            container,
            false
        ).also {
            binding = it
        }

        return localBinding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the fragment, which can outlive its view, no longer holds the
        // destroyed views.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let {
            // Runs before the listeners are attached, so every matched view already carries its
            // code and the flags reflect the stored inputs by the time the user can tap.
            bindSelections(it)

            it.controlRow.setOnClickListener(painClickListener)
            it.summaryDivider.setOnClickListener(painClickListener)
            it.controlDivider.setOnClickListener(painClickListener)
            it.summaryRow.setOnClickListener(painClickListener)

            it.thirdRow.setOnClickListener(amountClickListener)
            it.secondRow.setOnClickListener(amountClickListener)
            it.firstRow.setOnClickListener(amountClickListener)

            it.seventhRow.setOnClickListener(productClickListener)
            it.fifthView.setOnClickListener(productClickListener)
            it.footerDivider.setOnClickListener(productClickListener)
            it.sixthRow.setOnClickListener(productClickListener)
            it.eighthRow.setOnClickListener(productClickListener)
            it.badgeRow.setOnClickListener(productClickListener)

            // Receives the binding only after the tags and listeners are in place.
            accessibilityManager.setupCalendarViews(it)
        }
    }

    companion object {

        fun createFragment(): PeriodFragment = PeriodFragment()

        /**
         * Only delegates to createFragment; neither sets an arguments bundle, and the fragment
         * reads all its data from the shared view model.
         */
        fun newInstance(): PeriodFragment = createFragment()
    }
}
