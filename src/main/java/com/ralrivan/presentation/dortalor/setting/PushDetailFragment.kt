/*
 * Shows and edits the notification settings for the push type held by the activity-scoped
 * DortaLorPersonalViewModel. The user picks date options with checkboxes and chooses between the
 * default texts and a custom text of up to 40 characters. When getPmsFlow emits a Success with
 * non-empty lists, onViewCreated's collectors turn them into PushOption entries in pushOptions,
 * which the checkbox rows then change in place. Saving sends those entries through
 * viewModel.pushDetail, and a Success on getOvulationFlow stores the selection, sets a fragment
 * result and pops the back stack. Leaving while getPushFlagState is true asks before discarding,
 * and onDestroyView resets that flag and the error state.
 */
package com.ralrivan.presentation.dortalor.setting

import app.pushsetting.PushOption
import androidx.core.content.ContextCompat
import app.logging.AppLogger
import app.bundle.EventParams
import app.analytics.dortalor.NoticeSaveEvent
import app.analytics.dortalor.PushWindowClickEvent
import app.analytics.dortalor.SettingEntryEvent
import app.cycle.PushType
import app.cycle.DortaLorSettingPushDetail
import app.databinding.DortalorFormBinding
import app.di2.ServerMessageException
import app.resourceids.DebouncedClickListener
import app.resourceids.SnackbarHelper
import app.resourceids.setOnDebouncedClickListener
import app.util.KeyboardHelper
import app.util2.applyInsetPadding
import app.util2.launchSafely
import app.util2.setBold
import app.util2.showAnimatedImage
import app.dortalor.DortaLorPersonalViewModel
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ralrivan.presentation.dortalor.view.PushOptionItemView
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import statusbar.UiState

class PushDetailFragment : Fragment() {
    companion object {
        fun newInstance(): PushDetailFragment = PushDetailFragment()
    }

    /**
     * Shared with the hosting activity, so its push type, flags, user text and error outlive this
     * fragment; that is why onDestroyView clears some of them.
     */
    private val viewModel: DortaLorPersonalViewModel by activityViewModels()

    /**
     * Non-null only between onCreateView and onDestroyView; collectors and listeners reach views
     * through binding?. so emissions after the view is gone change nothing.
     */
    private var binding: DortalorFormBinding? = null

    /**
     * Enabled from creation, added to the dispatcher in onViewCreated and removed in
     * onDestroyView, so system back is routed to finishWithResult(true) only while the view
     * exists.
     */
    private val backPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishWithResult(true)
            }
        }

    /**
     * Filled by parsePushLists from the loaded detail; onOptionToggled mutates these PushOption
     * objects and the save listener reads them, so this list holds what is checked.
     */
    private val pushOptions: MutableList<PushOption> = mutableListOf()

    /**
     * Two guards run first: with the custom text chosen and still empty it sets the validation
     * message and stops, and with any error already present, such as text over 40 characters, it
     * stops without a message.
     */
    private val onSaveButtonClick: View.OnClickListener = DebouncedClickListener { view ->
        if (viewModel.getPushEnabledState().value && viewModel.getUserNameState().value.length == 0) {
            viewModel.getErrorState().update { getString(R.string.dortalor_setting_text_edit_validate_title) }
            return@DebouncedClickListener
        }

        if (viewModel.getErrorState().value != null) {
            return@DebouncedClickListener
        }

        // Every option is sent, checked or not, as three parallel lists in the same order as the
        // lists delivered by getPmsFlow.
        val checkedDates = pushOptions.map { opt -> opt.dateText }
        val checkedStates = pushOptions.map { opt -> opt.checked }
        val defaultTexts = pushOptions.map { opt -> opt.defaultText }

        val pushEnabled = viewModel.getPushEnabledState().value
        val customTextEnabled = viewModel.getPushEnabledState().value
        // When the default text is chosen, an empty string is sent as the custom text.
        val pushUserText = if (customTextEnabled) viewModel.getUserNameState().value else ""
        val pushTypeCode = viewModel.getPushType()?.code ?: ""

        // The outcome of this request arrives through getOvulationFlow in observeState, which
        // either leaves the screen or shows an error.
        viewModel.pushDetail(
            DortaLorSettingPushDetail(
                pushDateTextList = checkedDates,
                pushDateCheckBoxList = checkedStates,
                pushTextDefaultList = defaultTexts,
                pushTextCustomSelected = pushEnabled,
                pushTextCustom = pushUserText,
                signalCode = pushTypeCode
            )
        )

        // The request above is sent even without a push type; only the analytics event needs one.
        val pushType = viewModel.getPushType()
        if (pushType == null) return@DebouncedClickListener

        val selectedDates = arrayListOf<String>()
        val selectedDefaults = arrayListOf<String>()

        // Only checked options go into the event, joined with "+": checked dates "D-1" and "D-3"
        // become "D-1+D-3". The joined default texts are used as pushText only when the custom
        // text is not chosen.
        pushOptions.filter { it.checked }.forEach { option ->
            selectedDates.add(option.dateText)
            selectedDefaults.add(option.defaultText)
        }

        viewModel.postEvent(
            NoticeSaveEvent(
                pushType = pushType,
                pushDate = selectedDates.joinToString("+"),
                pushText = if (viewModel.getPushEnabledState().value) viewModel.getUserNameState().value else selectedDefaults.joinToString("+")
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DortalorFormBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.root?.applyInsetPadding()

        // Push types other than these five leave the title text as inflated.
        val titleText = when (viewModel.getPushType()) {
            PushType.FERTILITY -> getString(R.string.dortalor_push_title_fertility)
            PushType.OVULATION -> getString(R.string.dortalor_push_title_ovulation)
            PushType.PMS -> getString(R.string.dortalor_push_title_pms)
            PushType.DELAY_PERIOD -> getString(R.string.dortalor_push_title_delay)
            PushType.EXPECTED_PERIOD -> getString(R.string.dortalor_push_title_expected)
            else -> null
        }
        titleText?.let { binding?.textExtra?.text = it }

        // Added on every onViewCreated, which is why onDestroyView removes it again.
        requireActivity().onBackPressedDispatcher.addCallback(backPressedCallback)

        binding?.let { setupViews(it) }
        observeState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the change flag and error keeps a later screen on the same view model from
        // starting with a stale dirty state or message.
        viewModel.getPushFlagState().update { false }
        viewModel.getErrorState().update { null }
        // Must run before binding is cleared, because hideKeyboard dereferences binding with !!.
        hideKeyboard()
        binding = null
        backPressedCallback.remove()
    }

    private fun setupViews(q: DortalorFormBinding) {
        q.loadingDot.showAnimatedImage(R.raw.dortalor_alarm_loader, 75, 50)

        // Tapping the footer area hides the keyboard and drops focus from the text field.
        q.viewFooter.setOnClickListener {
            hideKeyboard()
        }

        q.textOption.text = SpannableString(q.textOption.text).setBold(requireContext().getString(R.string.dortalor_cycle_text_option))

        q.textViewSaveButton.setOnClickListener(onSaveButtonClick)

        // The on-screen close button is the non-back exit: finishWithResult(false) logs the
        // post_entry_cancel text as the click type.
        q.imageFirst.setOnClickListener {
            finishWithResult(false)
        }

        setupTextInputs(q)
    }

    private fun observeState() {
        // Collectors run only while the view is at least STARTED and restart when it returns. Each
        // runs in its own child coroutine so one flow does not hold up the others.
        launchSafely(viewLifecycleOwner.lifecycleScope) {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launchSafely(this) {
                    viewModel.getToggleState().collectLatest { isActive ->
                        binding?.loadingDot?.isVisible = isActive
                    }
                }

                launchSafely(this) {
                    // true means the custom text is chosen: imageLeft and imageSecond are
                    // selected, imageCenter is not, and the field is coloured oliveNeon; false
                    // flips the images and greys the field.
                    viewModel.getPushEnabledState().collectLatest { enabled ->
                        binding?.imageCenter?.isSelected = !enabled
                        binding?.imageLeft?.isSelected = enabled
                        binding?.imageSecond?.isSelected = enabled
                        val color = ContextCompat.getColor(
                            requireContext(),
                            if (enabled) R.color.oliveNeon else R.color.oliveGreyAbsolute
                        )
                        binding?.editSearch?.setTextColor(color)
                    }
                }

                launchSafely(this) {
                    // A null or empty error hides both the message and its icon; the text is still
                    // assigned so an old message does not linger.
                    viewModel.getErrorState().collectLatest { error ->
                        val hasError = error != null && error.isNotEmpty()
                        binding?.textDescription?.isVisible = hasError
                        binding?.imageThird?.isVisible = hasError
                        binding?.textDescription?.text = error
                    }
                }

                launchSafely(this) {
                    // Writes into the field only when the value differs, since afterTextChanged
                    // copies every edit back into getUserNameState; rewriting equal text would
                    // retrigger the watcher and move the cursor.
                    viewModel.getUserNameState().collectLatest { name ->
                        val currentText = binding?.editSearch?.text?.toString()
                        if (name != currentText) {
                            binding?.editSearch?.setText(name)
                        }
                    }
                }

                launchSafely(this) {
                    // The save button stays disabled until some handler marks the screen as
                    // changed.
                    viewModel.getPushFlagState().collectLatest { enabled ->
                        binding?.textViewSaveButton?.isEnabled = enabled
                    }
                }

            }
        }

        // A second group, started with the view, collects load results and save results.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            launch {
                viewModel.getPmsFlow().collectLatest { state ->
                    when (state) {
                        is UiState.Success -> {
                            val detail = state.value
                            val dates = detail.pushDateTextList
                            val checkboxes = detail.pushDateCheckBoxList
                            val defaults = detail.pushTextDefaultList
                            // Any empty list is treated like a failed load, and the cancel dialog
                            // offers leaving or reloading.
                            if (dates.isEmpty() || checkboxes.isEmpty() || defaults.isEmpty()) {
                                showCancelDialog()
                            } else {
                                val q = binding
                                q?.scrollView?.isVisible = true
                                q?.textViewSaveButton?.isVisible = true
                                // pushOptions must be filled before renderOptionCheckboxes and
                                // updateSelectedTextViews, which both read it.
                                parsePushLists(dates, checkboxes, defaults)
                                q?.let { renderOptionCheckboxes(it) }
                                q?.let { updateSelectedTextViews(it) }
                            }
                        }
                        is UiState.Error -> showCancelDialog()
                        else -> Unit
                    }
                }
            }

            launch {
                viewModel.getOvulationFlow().collectLatest { result ->
                    when (result) {
                        is UiState.Success -> {
                            val pushType = viewModel.getPushType()
                            val config = result.value
                            val selected = config.selectedPushOptions
                            when (pushType) {
                                // Stores the selected options in the title flow for this push type
                                // before the result is sent.
                                PushType.FERTILITY -> viewModel.getFertilityTitleFlow().set(selected)
                                PushType.OVULATION -> viewModel.getOvulationTitleFlow().set(selected)
                                PushType.PMS -> viewModel.getPmsTitleFlow().set(selected)
                                PushType.DELAY_PERIOD -> viewModel.getCycleTitleFlow().set(selected)
                                PushType.EXPECTED_PERIOD -> viewModel.getExpectedPeriodTitleFlow().set(selected)
                                else -> Unit
                            }
                            // The listener for REQUEST_KEY gets SAVE_SUCCESS plus the enum name of
                            // the push type, or an empty string when there is none.
                            setFragmentResult(
                                "REQUEST_KEY",
                                EventParams.bundleOf(
                                    "BUNDLE_KEY" to "SAVE_SUCCESS",
                                    "BUNDLE_PUSH_TYPE" to (viewModel.getPushType()?.name ?: "")
                                )
                            )
                            parentFragmentManager.popBackStack()
                        }
                        is UiState.Error -> {
                            val ex = result.exception
                            // A server-supplied message is shown inline through the error state,
                            // which also blocks saving until something clears it; any other
                            // failure shows a generic snackbar for 2000 ms above the save button.
                            if (ex is ServerMessageException) {
                                viewModel.getErrorState().update { ex.serverMessage }
                                return@collectLatest
                            }
                            binding?.let { q ->
                                SnackbarHelper(
                                    q.root,
                                    getString(R.string.dortalor_text_server_error),
                                    2000
                                ).setAnchorView(q.textViewSaveButton).show()
                            }
                        }
                        else -> Unit
                    }
                }
            }
        }

    }

    private fun parsePushLists(
        pushDateText: List<String>,
        pushDateCheckBox: List<Boolean>,
        pushTextDefault: List<String>
    ) {
        try {
            // Builds one PushOption per date by index. If the checkbox or default list is shorter,
            // indexing throws, the sizes are logged, and options added so far stay: sizes 3, 2 and
            // 3 give two options, then a throw at index 2.
            repeat(pushDateText.size) { i ->
                pushOptions.add(i, PushOption(pushDateCheckBox[i], pushDateText[i], pushTextDefault[i]))
            }
        } catch (ex: Exception) {
            val logTag = "DortaLorSettingPushDetail"
            val logMsg = "exception = $ex, pushDateCheckBoxList size = ${pushDateCheckBox.size}," +
                    "pushDateTextList size = ${pushDateText.size}, pushTextDefaultList size = ${pushTextDefault.size}}"
            AppLogger.debug(logTag, logMsg)
        }
    }

    private fun setupTextInputs(q: DortalorFormBinding) {
        // Choosing the default text turns off the custom text, clears any error and marks the
        // screen changed.
        setOnDebouncedClickListener(q.defaultPushTextContainer) {
            viewModel.getPushEnabledState().update { false }
            viewModel.getErrorState().update { null }
            viewModel.getPushFlagState().update { true }
            hideKeyboard()
        }

        // This only focuses the field; the focus listener below is what switches to the custom
        // text.
        setOnDebouncedClickListener(q.customPushTextContainer) {
            q.editSearch.requestFocus()
            q.editSearch.setSelection(q.editSearch.text.length)
            KeyboardHelper.showKeyboard(requireContext(), q.editSearch)
        }

        // Gaining focus selects the custom text, marks the screen changed and rechecks the
        // 40-character limit for text already present.
        q.editSearch.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                viewModel.getPushFlagState().update { true }
                viewModel.getPushEnabledState().update { true }
                updateTextLimitState(q)
            } else {
                hideKeyboard()
            }
        }

        q.editSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                Unit
            }

            // Shows the current length in the counter (12 characters format
            // dortalor_cycle_edit_title_1 with 12) and reruns the limit check on each edit.
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                val length = charSequence.toString().length
                binding?.textTitle?.text = getString(R.string.dortalor_cycle_edit_title_1, length)
                updateTextLimitState(q)
            }

            override fun afterTextChanged(editable: Editable) {
                // Keeps getUserNameState in step with the field, since the save listener reads the
                // text from there.
                viewModel.getUserNameState().update { editable.toString() }
            }
        })
    }

    private fun renderOptionCheckboxes(q: DortalorFormBinding) {
        // Clears earlier rows so a repeated Success does not stack duplicate options.
        q.layoutList.removeAllViewsInLayout()

        pushOptions.forEach { option ->
            val container = LinearLayout(requireContext()).apply {
                orientation = LinearLayout.VERTICAL
            }

            val itemView = PushOptionItemView(requireContext()).apply {
                setPushOptionText(option.dateText)

                // With more than one option each row toggles its PushOption; a single option gets
                // no click listener.
                if (pushOptions.size > 1) {
                    setCheckBoxVisible(true)
                    setChecked(option.checked)
                    setOnClickListener {
                        onOptionToggled(q, option, it)
                    }
                } else {
                    // 1개 일 때는 체크박스 영역 없음
                    setCheckBoxVisible(false)
                }
            }

            container.addView(itemView)
            q.layoutList.addView(container)
        }
    }

    /**
     * The new checked value is taken from the clicked view's isSelected, and any toggle marks the
     * screen changed.
     */
    private fun onOptionToggled(q: DortalorFormBinding, option: PushOption, checkBox: View) {
        viewModel.getPushFlagState().update { true }
        option.checked = checkBox.isSelected
        updateSelectedTextViews(q)

        // At least one option must stay selected: revert the toggle if none is left
        val checkCount = pushOptions.count { !it.checked }
        // Two options with only the first checked: unchecking it makes checkCount 2, equal to the
        // size, so the view and option are set back to checked. The earlier
        // updateSelectedTextViews returned early on the empty selection, so the texts still show
        // the previous choice.
        if (checkCount == pushOptions.size) {
            checkBox.isSelected = !checkBox.isSelected
            option.checked = checkBox.isSelected
            SnackbarHelper(
                q.root,
                getString(R.string.dortalor_setting_deselect_all_checkbox),
                2000
            ).applyTextPadding()
                .setAnchorView(q.textViewSaveButton)
                .show()
        }
    }

    private fun updateSelectedTextViews(q: DortalorFormBinding) {
        // The first checked default text goes to textExtraSecond and the rest to textPrice, one
        // per line. Checked texts A, B and C give "A" and "B\nC"; a single selection hides
        // textPrice.
        val selectedTexts = pushOptions
            .filter { it.checked }
            .map { it.defaultText }

        // An empty selection returns without touching the views, leaving the previous texts in
        // place.
        if (selectedTexts.isEmpty()) return

        q.textExtraSecond.text = selectedTexts.firstOrNull().orEmpty()

        var text = ""
        selectedTexts.forEachIndexed { idx, option ->
            if (idx > 0) {
                text += "$option\n"
            }
        }

        binding?.textPrice?.isVisible = text.isNotEmpty()
        binding?.textPrice?.text = text.trim()
    }

    private fun updateTextLimitState(q: DortalorFormBinding) {
        // More than 40 characters sets the limit message, while 40 or fewer sets the error to
        // null. That also clears a server message or the empty-text message.
        val hasError = q.editSearch.text.length > 40
        viewModel.getErrorState().update {
            if (hasError) getString(R.string.dortalor_setting_text_edit_validate_1) else null
        }
    }

    private fun showCancelDialog() {
        // Without a push type there is nothing to reload, so no dialog is shown.
        val pushType = viewModel.getPushType() ?: return
        // The dialog is not cancelable, so the user must choose. dortalor_ok leaves the screen and
        // dortalor_cancel reloads the same push type.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.dortalor_popup_instruction)
            .setMessage(R.string.dortalor_popup_text_cancel)
            .setCancelable(false)
            .setNegativeButton(R.string.dortalor_ok) { dialog, _ ->
                dialog.dismiss()
                parentFragmentManager.popBackStack()
            }
            .setPositiveButton(R.string.dortalor_cancel) { dialog, _ ->
                dialog.dismiss()
                // Reloading delivers a fresh result through getPmsFlow, which runs the same
                // Success or Error handling again.
                viewModel.setPushTypeAndLoad(pushType)
            }
            .create()
            .show()
    }

    /**
     * System back passes true and logs an empty click type; the close button passes false and logs
     * post_entry_cancel. Unsaved changes then lead to the discard dialog, and otherwise the screen
     * is popped at once.
     */
    private fun finishWithResult(cancelled: Boolean) {
        viewModel.getPushType()?.let { pushType ->
            val value = if (cancelled) "" else getString(R.string.post_entry_cancel)
            viewModel.postEvent(
                SettingEntryEvent(
                    pushType = pushType,
                    entryType = "",
                    clickType = value
                )
            )
        }

        if (viewModel.getPushFlagState().value) {
            showDiscardDialog()
        } else {
            parentFragmentManager.popBackStack()
        }
    }

    private fun showDiscardDialog() {
        // The cancel button stays on the screen, hiding the keyboard if it is open, and
        // exit_action pops without saving; both log their own label as the click type.
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.popup_dortalor_post_alert_1)
            .setCancelable(false)
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                binding?.let {
                    if (KeyboardHelper.isKeyboardVisible(it.root)) {
                        hideKeyboard()
                    }
                }
                dialog.dismiss()
                val pushType = viewModel.getPushType()
                pushType?.let {
                    viewModel.postEvent(
                        PushWindowClickEvent(
                            pushType = it,
                            clickType = getString(R.string.cancel)
                        )
                    )
                }
            }
            .setPositiveButton(R.string.exit_action) { dialog, _ ->
                dialog.dismiss()
                val pushType = viewModel.getPushType()
                pushType?.let {
                    viewModel.postEvent(
                        PushWindowClickEvent(
                            pushType = it,
                            clickType = getString(R.string.exit_action)
                        )
                    )
                }
                parentFragmentManager.popBackStack()
            }
            .create()
            .show()
    }

    private fun hideKeyboard() {
        // Needs a live binding; onDestroyView calls this before setting binding to null.
        KeyboardHelper.hideKeyboard(requireContext(), binding?.editSearch!!)
        binding?.editSearch?.clearFocus()
    }
}
