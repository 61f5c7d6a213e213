/*
 * Shows one settings row whose switch turns the service agreement on or off, using the view model
 * shared with the activity. When the view is created, it asks the view model to load the notice,
 * wires up the switch, back icon and underlined label, and then collects two state flows. One flow
 * sets the switch from the loaded value. The other reports the result of each toggle request.
 * Turning the switch on goes straight to the view model, while turning it off first forces the
 * switch back on and asks for confirmation.
 */
package com.ralrivan.presentation.dortalor.setting

import app.analytics.dortalor.ServiceAgreementSelect
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.R
import app.databinding.ItemSettingsBinding
import app.dialog.InfoBottomSheet
import kotlinx.coroutines.flow.collectLatest
import statusbar.UiState
import app.resourceids.SnackbarHelper
import app.resourceids.setOnDebouncedClickListener
import app.util2.applyInsetPadding
import app.util2.launchSafely
import app.util2.setUnderline
import app.util2.showAnimatedImage
import app.dortalor.DortaLorPersonalViewModel

/**
 * Toggle screen for service agreement, sharing the activity-scoped DortaLorPersonalViewModel.
 */
class AgreementSettingFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; every later use goes through binding?, so
     * callbacks that arrive after the view is gone do nothing.
     */
    private var binding: ItemSettingsBinding? = null
    private val viewModel by activityViewModels<DortaLorPersonalViewModel>()

    companion object {
        fun create(): AgreementSettingFragment =
            AgreementSettingFragment()

        // Returns the same kind of fresh instance as create.
        fun newInstance(): AgreementSettingFragment = create()
    }

    private fun bindViews(binding: ItemSettingsBinding) {
        val loadIcon = binding.loading
        loadIcon.showAnimatedImage(R.drawable.load_icon, 75, 50)

        // The same listener instance is detached and reattached in several places, so it must be
        // the field, not a new lambda.
        binding.enabledSwitch.setOnCheckedChangeListener(switchListener)

        binding.iconStart.setOnClickListener(::onBackClick)

        binding.labelText.run {
            setOnDebouncedClickListener {
                showInfoDialog()
            }
            // Wraps the label's current text and underlines all of it, from start to end.
            val sp = SpannableString(text)
            sp.setUnderline(sp.toString())
            text = sp
        }
    }

    private fun onBackClick(view: View) {
        parentFragmentManager.popBackStack()
    }

    private fun showInfoDialog() {
        InfoBottomSheet.create().show(parentFragmentManager, InfoBottomSheet.create().tag)
    }

    private fun observeState() {
        // This runs on the view's lifecycle, so collectors stop with the view; every UI touch
        // goes through binding?.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            launchSafely {
                // Setting isChecked on Success calls switchListener, but that listener returns
                // early because the switch is not pressed, so no request is sent.
                viewModel.delayPeriodFlow.collectLatest { state ->
                    when (state) {
                        is UiState.Loading -> {
                            binding?.run {
                                loading.visibility = View.VISIBLE
                            }
                        }

                        is UiState.Error -> {
                            binding?.run {
                                loading.visibility = View.GONE
                            }
                            // The dialog's restart button calls loadNotice again, which sends this
                            // flow through Loading once more.
                            showConfirmDialog {
                                viewModel.loadNotice()
                            }
                        }

                        is UiState.Success -> {
                            binding?.run {
                                loading.visibility = View.GONE
                                enabledSwitch.isChecked = state.value
                            }
                        }

                        else -> {}
                    }
                }
            }
            launchSafely {
                // Carries the result of an observeAlarmFlag request; the switch is disabled while
                // Loading so a second toggle cannot start before the first finishes.
                viewModel.todayQuoteFlow.collectLatest { state ->
                    when (state) {
                        is UiState.Loading -> {
                            binding?.run {
                                loading.visibility = View.VISIBLE
                                enabledSwitch.isEnabled = false
                            }
                        }

                        is UiState.Error -> {
                            binding?.run {
                                val enabledSwitch = enabledSwitch
                                val root = root
                                loading.visibility = View.GONE
                                enabledSwitch.isEnabled = true
                                // Revert the toggle without triggering the listener again
                                enabledSwitch.setOnCheckedChangeListener(null)
                                // The switch already shows the user's choice, so flipping it
                                // undoes that choice: a failed request to turn it on (true) leaves
                                // it off (false) again.
                                enabledSwitch.isChecked = !enabledSwitch.isChecked
                                enabledSwitch.setOnCheckedChangeListener(switchListener)
                                SnackbarHelper(root, getString(R.string.app_problem_re_msg), 2000)
                                    .show()
                            }
                        }

                        is UiState.Success -> {
                            val isChecked = state.value
                            binding?.let { binding ->
                                binding.loading.visibility = View.GONE
                                binding.enabledSwitch.isEnabled = true
                                binding.enabledSwitch.isChecked = isChecked
                                val msg = if (isChecked) {
                                    getString(R.string.w_care_setting_agreed)
                                } else {
                                    getString(R.string.w_care_setting_disagreed)
                                }
                                SnackbarHelper(binding.root, msg, 2000).applyTextPadding().show()
                            }
                            // The event reports the value from the state, not from the switch, so
                            // it is posted even if binding is null.
                            viewModel.postEvent(ServiceAgreementSelect(agreed = isChecked))
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Cannot be dismissed by tapping outside; the positive button leaves the screen, and the
     * negative button dismisses the dialog and runs onConfirm.
     */
    private fun showConfirmDialog(onConfirm: () -> Unit) {
        AlertDialog.Builder(requireContext())
            .setTitle(app.R.string.bs_dialog_title)
            .setMessage(app.R.string.bs_dialog_content)
            .setCancelable(false)
            .setPositiveButton(app.R.string.go_back) { dialog, _ ->
                dialog.dismiss()
                parentFragmentManager.popBackStack()
            }
            .setNegativeButton(app.R.string.app_restart_app) { dialog, _ ->
                dialog.dismiss()
                onConfirm()
            }
            .create()
            .show()
    }

    /**
     * Only the revoke button sends false and turns the switch off; cancel leaves the switch on,
     * where switchListener already put it back.
     */
    private fun showRevokeDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(app.R.string.service_revoked_title)
            .setMessage(app.R.string.service_revoked_content)
            .setCancelable(false)
            .setPositiveButton(app.R.string.service_revoke) { dialog, _ ->
                binding?.enabledSwitch?.isChecked = false
                viewModel.observeAlarmFlag(false)
                dialog.dismiss()
            }
            .setNegativeButton(app.R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
            .show()
    }

    private val switchListener: CompoundButton.OnCheckedChangeListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        if (!buttonView.isPressed) return@OnCheckedChangeListener
        if (isChecked) viewModel.observeAlarmFlag(true)
        else {
            // Keep the switch on until the user confirms revoking
            binding?.enabledSwitch?.run {
                // Detaching first keeps this assignment from calling the listener again; it is
                // reattached right after.
                setOnCheckedChangeListener(null)
                this.isChecked = true
                setOnCheckedChangeListener(switchListener)
            }
            // The view model is not told about the turn-off until the user confirms in this
            // dialog.
            showRevokeDialog()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return ItemSettingsBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // The callback is added again in each onViewCreated, so removing it here keeps one view's
        // callback from outliving that view.
        backPressCallback.remove()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.root?.applyInsetPadding()
        requireActivity().onBackPressedDispatcher.addCallback(backPressCallback)

        // The load is requested before bindViews and observeState run, so the flows may already
        // hold Loading or a result when collection starts.
        viewModel.loadNotice()
        binding?.let { bindViews(it) }
        observeState()
    }

    /**
     * Enabled from the start; the system back action pops this fragment, the same as the back icon
     * does.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            parentFragmentManager.popBackStack()
        }
    }
}
