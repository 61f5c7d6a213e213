/*
 * Shows a withdrawal screen where the user can stay, close, or withdraw after confirming in a
 * dialog, logging analytics events through the activity-scoped DortaLorPersonalViewModel.
 * Confirming calls loadTodayQuote on that view model. Separately, the fragment watches delayFlow:
 * Loading shows a progress animation, Success opens DortaLorFragment, clears the widget's period
 * info and refreshes the profile, and Error shows a failure snackbar. A back-press callback on the
 * activity dispatcher lives from view creation to view destruction.
 */
package com.ralrivan.presentation.dortalor.setting

import app.analytics.dortalor.PeriodManageClickEvent
import app.analytics.dortalor.SettingDoneEvent
import app.analytics.dortalor.SettingEntryEvent
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.ralrivan.data.repository.ProfileRepository
import com.ralrivan.presentation.R
import com.ralrivan.presentation.dortalor.widget.period.DortaLorWidgetProvider
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.ProductDetailBinding
import javax.inject.Inject
import kotlinx.coroutines.launch
import statusbar.UiState
import app.resourceids.SnackbarHelper
import app.resourceids.setOnDebouncedClickListener
import app.util2.applyInsetPadding
import app.util2.showAnimatedImage
import app.dortalor.DortaLorFragment
import app.dortalor.DortaLorPersonalViewModel

/**
 * Hilt needs this annotation to inject the repository field.
 */
@AndroidEntryPoint
class DortaLorWithdrawFragment : DortaLorSettingFragmentBase() {

    /**
     * Hilt fills this when the fragment attaches; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var dortaLorPersonalWidgetRepository: ProfileRepository

    /**
     * Set in onCreateView and cleared in onDestroyView, so every access uses safe calls and
     * becomes a no-op once the view is gone.
     */
    private var binding: ProductDetailBinding? = null

    /**
     * Scoped to the activity, so the state and events are shared with other fragments and outlive
     * this fragment being popped.
     */
    private val viewModel by activityViewModels<DortaLorPersonalViewModel>()

    /**
     * Enabled from creation; it replaces the default back action while this view exists.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Back logs an entry event with an empty entryType, whereas the stay button passes the
            // stay label.
            viewModel.postEvent(
                SettingEntryEvent(
                    clickType = getString(R.string.setting_withdraw),
                    entryType = "", pushType = null
                )
            )
            parentFragmentManager.popBackStack()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ProductDetailBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // The callback was added without a lifecycle owner, so it must be removed here or it keeps
        // intercepting back after this view is gone.
        backPressedCallback.remove()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.root?.applyInsetPadding()
        requireActivity().onBackPressedDispatcher.addCallback(backPressedCallback)
        binding?.bindViews()
        observeState()
    }

    private fun ProductDetailBinding.bindViews() {
        imageViewProgress.showAnimatedImage(R.raw.dortalor_loading, 75, 50)
        // Close pops the fragment without logging any event, unlike back and stay.
        imageFirst.setOnClickListener { onCloseClicked(it) }

        textViewStayButton.setOnDebouncedClickListener {
            onStayClicked()
        }

        textViewWithdrawButton.setOnDebouncedClickListener {
            onWithdrawClicked()
        }
    }

    private fun onCloseClicked(view: View) {
        parentFragmentManager.popBackStack()
    }

    /**
     * Logs a click event and an entry event labelled "stay", then leaves the screen.
     */
    private fun onStayClicked() {
        viewModel.postEvent(PeriodManageClickEvent(clickType = getString(R.string.setting_withdraw_stay)))
        viewModel.postEvent(
            SettingEntryEvent(
                clickType = getString(R.string.setting_withdraw),
                entryType = getString(R.string.setting_withdraw_stay), pushType = null,
            )
        )
        parentFragmentManager.popBackStack()
    }

    private fun onWithdrawClicked() {
        viewModel.postEvent(PeriodManageClickEvent(clickType = getString(R.string.setting_withdraw_submit)))
        val context: Context = requireContext()
        // The dialog is not cancelable, so the user must answer yes or no, and each answer logs a
        // SettingDoneEvent.
        val alertDialog = AlertDialog.Builder(context)
            .setMessage(R.string.setting_withdraw_ask_message)
            .setCancelable(false)
            .setPositiveButton(R.string.common_yes) { dialogInterface, i ->
                onWithdrawConfirmed(dialogInterface, i)
            }
            .setNegativeButton(R.string.common_no) { dialogInterface, i ->
                onWithdrawCancelled(dialogInterface, i)
            }
            .create()
        alertDialog.show()
    }

    /**
     * Dismisses first, then starts loadTodayQuote and records answer=true.
     */
    private fun onWithdrawConfirmed(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
        viewModel.loadTodayQuote()
        viewModel.postEvent(SettingDoneEvent(answer = true))
    }

    /**
     * Only records answer=false and closes the dialog; nothing else changes.
     */
    private fun onWithdrawCancelled(dialogInterface: DialogInterface, i: Int) {
        viewModel.postEvent(SettingDoneEvent(answer = false))
        dialogInterface.dismiss()
    }

    private fun observeState() {
        // Runs in the view lifecycle scope, so collection ends with the view and starts again with
        // a new one.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            launch {
                // Each state is checked against Loading, Success and Error in turn; any other
                // state leaves the UI unchanged.
                viewModel.delayFlow.collect { result ->
                    if (result is UiState.Loading) {
                        binding?.imageViewProgress?.visibility = View.VISIBLE
                    }
                    if (result is UiState.Success<*>) {
                        binding?.imageViewProgress?.visibility = View.GONE
                        // DortaLorFragment is added on top of this one rather than replacing it,
                        // and the transaction is not put on the back stack.
                        parentFragmentManager.beginTransaction()
                            .setCustomAnimations(
                                R.anim.fade_in,
                                R.anim.fade_out,
                                R.anim.fade_out,
                                R.anim.fade_in
                            )
                            .add(R.id.fragment_container, DortaLorFragment())
                            .commit()

                        // 위젯 기간 정보 초기화
                        requireActivity().sendBroadcast(Intent().apply {
                            // The explicit component sends this action only to
                            // DortaLorWidgetProvider, which must handle the same string.
                            action = "CLEAR_PERIOD_INFO"
                            component = ComponentName(
                                requireContext(),
                                DortaLorWidgetProvider::class.java
                            )
                        })

                        dortaLorPersonalWidgetRepository.refreshProfile()
                    }
                    if (result is UiState.Error) {
                        binding?.imageViewProgress?.visibility = View.GONE
                        binding?.root?.let {
                            // The screen stays open after the error, so the user can try again.
                            SnackbarHelper(
                                it,
                                getString(R.string.setting_withdraw_fail),
                                duration = 2_000
                            )
                                .show()
                        }
                    }
                }
            }
        }
    }

    companion object {
        fun newInstance() = DortaLorWithdrawFragment()
    }
}
