/*
 * Shows a birth-control question with answer views and a set of device chips, keeping the answer
 * and the picked devices in an activity-scoped view model. bindState fills the screen from
 * viewModel.response, tags the answer views with symptom codes, builds one chip per device symptom
 * and sets isFirstLoad, isPending and isError. Clicks on an answer view go through
 * onOptionClicked, which rewrites those three flags and either enables or greys out the chips.
 * observeState mirrors the three flags into the selected state of three images while the view is
 * started.
 */
package app.symptoms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.cycle.DetailSymptom
import app.cycle.SymptomCodeType
import app.databinding.FlexGuidelineBinding
import device.dpToPx
import app.util2.launchSafely
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.chip.Chip
import kotlinx.coroutines.flow.collectLatest

class BirthControlFragment : Fragment() {

    companion object Factory {
        private const val chipMarginDp = 8

        fun create3() = BirthControlFragment()

        /**
         * Both factories return a new fragment with no arguments.
         */
        fun newInstance() = create3()
    }

    /**
     * Set in onCreateView and nulled in onDestroyView; callbacks use safe calls, so they do
     * nothing once the view is gone.
     */
    private var binding: FlexGuidelineBinding? = null
    /**
     * Shared with the host activity, so the answer and pending symptoms outlive this fragment's
     * view.
     */
    private val viewModel: PersonalWidgetViewModel by activityViewModels()

    // Makes the device chips selectable again, all unchecked.
    private fun styleDeviceChipsNeutral(binding: FlexGuidelineBinding) {
        binding.titleText.setTextColor(requireContext().getColor(R.color.ctgray15))
        for (chip in binding.birthControlDeviceContainer.children) {
            val c = chip as Chip
            c.setChipBackgroundColorResource(R.color.ctgray11)
            c.setChipStrokeColorResource(R.color.ctgray12)
            c.setTextColor(requireContext().getColorStateList(R.color.burg6))
            c.isCheckable = true
            c.isChecked = false
            setChipClickListener(c)
        }
    }

    private fun onOptionClicked(view: View) {
        // Flagged on every click, even one that matches no branch below.
        viewModel.isRefreshing.value = true
        // Views are matched against the binding's views; with a null binding no branch runs.
        when (view) {
            // separatorTwo carries no tag, so this branch resets thirdInput itself and returns to
            // the state where neither yes nor no is chosen.
            binding?.separatorTwo -> {
                viewModel.thirdInput.set("")
                viewModel.isPending.value = false
                viewModel.isError.value = false
                viewModel.isFirstLoad.value = true
                binding?.let { clearDeviceSelection(it) }
            }
            binding?.spacerView -> {
                viewModel.thirdInput.set(view.tag?.toString())
                // Chips need restyling only when they were greyed out; a repeat click while
                // pending keeps the current checks.
                if (viewModel.isFirstLoad.value || viewModel.isError.value)
                    binding?.let { styleDeviceChipsNeutral(it) }
                viewModel.isFirstLoad.value = false
                viewModel.isError.value = false
                viewModel.isPending.value = true
            }
            binding?.separatorOne -> {
                viewModel.thirdInput.set(view.tag?.toString())
                viewModel.isFirstLoad.value = false
                viewModel.isPending.value = false
                viewModel.isError.value = true
                binding?.let { clearDeviceSelection(it) }
            }
        }
    }

    private fun observeState() {
        // repeatOnLifecycle cancels the collectors when the view stops and restarts them when it
        // starts again.
        launchSafely(viewLifecycleOwner.lifecycleScope) {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each flow gets its own child coroutine, so the three are collected concurrently
                // rather than one after another.
                launchSafely(this) {
                    viewModel.isFirstLoad.collectLatest { binding?.arrowImage?.isSelected = it }
                }
                launchSafely(this) {
                    viewModel.isPending.collectLatest { binding?.chevronImage?.isSelected = it }
                }
                launchSafely(this) {
                    viewModel.isError.collectLatest { binding?.iconImage?.isSelected = it }
                }
            }
        }
    }

    /**
     * One listener serves all three answer views; onOptionClicked tells them apart.
     */
    private val optionClickListener = View.OnClickListener(::onOptionClicked)

    private fun setChipClickListener(chip: Chip) {
        chip.setOnClickListener {
            chip.isSelected = !chip.isSelected
            // A null tag is passed as an empty string.
            viewModel.toggleSymptom(viewModel.pendingSymptoms, it.tag?.toString().orEmpty())
            viewModel.isRefreshing.value = true
        }
    }

    // Drops pending device symptoms and greys out the device chips.
    private fun clearDeviceSelection(binding: FlexGuidelineBinding) {
        // Device picks are discarded, not just hidden, whenever the chips are disabled.
        viewModel.pendingSymptoms.clear()
        binding.titleText.setTextColor(requireContext().getColor(R.color.ctgray55))
        for (chip in binding.birthControlDeviceContainer.children) {
            val c = chip as Chip
            // With no listener and isCheckable false the chips are inert until
            // styleDeviceChipsNeutral attaches listeners again.
            c.setOnClickListener(null)
            c.setChipBackgroundColorResource(R.color.verygray)
            c.setChipStrokeColorResource(R.color.gray15)
            c.setTextColor(requireContext().getColor(R.color.ctgray55))
            c.isCheckable = false
        }
    }

    private fun addDeviceChips(layout: FlexboxLayout, list: ArrayList<DetailSymptom>) {
        for (item in list) {
            // Inflated against the layout without attaching, then added below with explicit margin
            // params.
            val chip = LayoutInflater.from(requireContext()).inflate(
                R.layout.assessment_common_category, layout, false
            ) as Chip
            chip.text = item.symptomName
            chip.tag = item.symptomCode
            // Restores earlier picks when the chips are rebuilt for a new view.
            chip.isChecked = viewModel.pendingSymptoms.contains(item.symptomCode)
            setChipClickListener(chip)
            layout.addView(
                chip, ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply { rightMargin = chipMarginDp.dpToPx(requireContext()) })
        }
    }

    private fun bindState(binding: FlexGuidelineBinding) {
        // Without a response nothing is bound: no chips and no answer listeners.
        val response = viewModel.response ?: return

        for (item in response.birthControlSymptom) {
            val code = item.symptomCode
            // Example: if thirdInput holds the yes code, isPending becomes true and the no entry
            // sets isError false, so isFirstLoad ends false. Codes other than yes and no match no
            // branch.
            val checked = viewModel.thirdInput.get() == code
            when (code) {
                SymptomCodeType.BIRTH_CONTROL_YES.code -> {
                    binding.spacerView.tag = code
                    viewModel.isPending.value = checked
                }
                SymptomCodeType.BIRTH_CONTROL_NO.code -> {
                    binding.separatorOne.tag = code
                    viewModel.isError.value = checked
                }
            }
            // Neither yes nor no chosen yet
            viewModel.isFirstLoad.value = viewModel.isPending.value.not() && viewModel.isError.value.not()
        }

        addDeviceChips(binding.birthControlDeviceContainer, response.birthControlDeviceSymptom)
        // Only the yes answer (isPending) leaves the chips active.
        if (viewModel.isFirstLoad.value || viewModel.isError.value) clearDeviceSelection(binding)

        binding.separatorTwo.setOnClickListener(optionClickListener)
        binding.spacerView.setOnClickListener(optionClickListener)
        binding.separatorOne.setOnClickListener(optionClickListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FlexGuidelineBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the fragment keeps no reference to the destroyed view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindState writes the flags first; observeState then renders them into the images.
        binding?.let { bindState(it) }
        observeState()
    }
}
