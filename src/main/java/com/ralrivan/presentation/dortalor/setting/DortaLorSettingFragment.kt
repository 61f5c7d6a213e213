/*
 * Runs the personal settings screen. It inflates a data-bound layout tied to a view model shared
 * with the host activity. It wires the layout's switches and rows either to view model calls or to
 * screens pushed on top, and reflects the view model's flows back into labels, visibility and
 * switch state. Switch presses go through two listeners that ignore changes not made by a press
 * and refuse to turn a setting on when pageIndex or the system notification permission does not
 * allow it. A failed update comes back through a flow and is undone by revertSwitch, while the
 * label tags written by setCycleText and setDaysText become the starting values of the picker
 * sheets.
 */
package com.ralrivan.presentation.dortalor.setting

import app.analytics.dortalor.DeviceAlarmSettingClick
import app.analytics.dortalor.EntryPageBackEvent
import app.analytics.dortalor.NoticeInputGuideEvent
import app.analytics.dortalor.SettingEntryEvent
import app.analytics.dortalor.SettingsTodayEvent
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.NotificationManagerCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ralrivan.presentation.dortalor.calendar.DortaLorCalendarActivity
import com.ralrivan.presentation.dortalor.setting.bottomsheet.DortaLorSettingPickerSheet
import com.ralrivan.presentation.dortalor.setting.modechange.DortaLorModeChangeScreenActivity
import com.ralrivan.presentation.dortalor.widget.personalmode.DortaLorPersonalWidgetReceiver
import app.common.AppUtils
import app.cycle.PushType
import app.databinding.SettingsBinding
import app.dialog.DortaLorSettingPickerType
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.resourceids.SnackbarHelper
import app.resourceids.setOnDebouncedClickListener
import statusbar.UiState
import app.url.ServerUrls
import app.util2.applyInsetPadding
import app.util2.launchSafely
import app.util2.setBold
import app.util2.setForegroundColor
import app.util2.showAnimatedImage
import app.dortalor.DortaLorPersonalViewModel
import app.webview3.ProfileType

class DortaLorSettingFragment : Fragment() {

    /**
     * Scoped to the host activity, so the pushType and loaded data set here outlive this
     * fragment's view.
     */
    private val viewModel: DortaLorPersonalViewModel by activityViewModels()

    /**
     * Set in onCreateView and cleared in onDestroyView. Every access goes through a safe call or
     * an early return, so a flow emission or result arriving without a view does nothing.
     */
    private var binding: SettingsBinding? = null
    /**
     * Read from the system on each onResume and false until then. While false, onPeriodToggle
     * forces switches off and the load handler shows all six push toggles as off.
     */
    private var notificationsEnabled: Boolean = false

    /**
     * Enabled from creation, so once added it takes the back press. It logs EntryPageBackEvent
     * with an empty click type, whereas the close icon passes the close label, and then finishes
     * the whole activity.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModel.postEvent(EntryPageBackEvent(clickType = ""))
            activity?.finish()
        }
    }

    // ----------------- 生命周期相关 -----------------
    companion object {
        fun newInstance() = DortaLorSettingFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The viewModel layout variable is assigned right after inflation so the layout's
        // expressions can read it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dortalor_setting_home, container, false)
        binding?.viewModel = viewModel
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Removed here because onViewCreated adds it to the activity dispatcher without a
        // lifecycle owner; a new view adds it again.
        backPressedCallback.remove()
    }

    override fun onResume() {
        super.onResume()
        // Re-read on every resume, so a permission change made in the system settings opened by
        // onNoticeClick shows up on return. The RESUMED collectors read this value.
        notificationsEnabled =
            NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
        // Triggers a reload whose result arrives on loadStateFlow and is handled in observeState.
        viewModel.loadPersonalInfo()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.root?.applyInsetPadding()
        // Registered without an owner, so it stays active until onDestroyView removes it.
        requireActivity().onBackPressedDispatcher.addCallback(backPressedCallback)
        binding?.iconSecondary?.showAnimatedImage(
            resId = R.drawable.img_arrow_bold,
            widthDp = 75,
            heightDp = 50
        )
        binding?.let { bindListeners(it) }
        // Listens on the parent manager, where the picker sheets are shown, for results under
        // REQUEST_KEY. It is bound to this fragment's lifecycle, so results are delivered only
        // while the fragment is at least started.
        parentFragmentManager.setFragmentResultListener(
            "REQUEST_KEY",
            this
        ) { _, bundle ->
            val action = bundle.getString("BUNDLE_KEY")
            if (action == "SAVE_SUCCESS") {
                // A SAVE_SUCCESS for TODAY_QUOTE closes silently. Any other push type, including a
                // missing one, shows the saved snackbar.
                when (bundle.getString("BUNDLE_PUSH_TYPE")) {
                    "TODAY_QUOTE" -> {
                        // 关闭弹框不提示
                    }
                    else -> {
                        binding?.root?.let { root ->
                            SnackbarHelper(
                                root,
                                getString(R.string.setting_snack_one),
                                2000
                            ).applyTextPadding().show()
                        }
                    }
                }
                // 埋点
                val itemName =
                    when (bundle.getString("BUNDLE_PUSH_TYPE")) {
                        "TODAY_QUOTE" -> ""
                        else -> getString(R.string.cycle_setter)
                    }

                // pushType is read from the view model at delivery time, not from the bundle.
                viewModel.postEvent(
                    SettingEntryEvent(
                        clickType = "",
                        entryType = itemName,
                        pushType = viewModel.pushType
                    )
                )
            }
        }

        // 结合多个流进行监听
        observeState()
    }

    // ----------------- 点击事件和跳转 -----------------

    private fun onCloseClick(view: View) {
        viewModel.postEvent(EntryPageBackEvent(clickType = getString(R.string.close)))
        activity?.finish()
    }

    /**
     * Used only by switchFourth, and it ignores changes not made by a press, so setChecked from
     * code (including revertSwitch) never reaches updateDelayAlarm. For example, with pageIndex 2
     * a press shows the exception_guide snackbar and forces the switch off, while with pageIndex 3
     * or more the new state goes to updateDelayAlarm. Unlike onPeriodToggle, this path does not
     * look at notificationsEnabled.
     */
    private val guardedToggleListener =
        CompoundButton.OnCheckedChangeListener { v, isChecked ->

            if (!v.isPressed) return@OnCheckedChangeListener

            val current = binding ?: return@OnCheckedChangeListener

            if (viewModel.pageIndex < 3) {
                SnackbarHelper(current.root, getString(R.string.exception_guide), 2000).show()
                current.switchFourth.isChecked = false
                return@OnCheckedChangeListener
            }

            viewModel.updateDelayAlarm(isChecked)
        }

    /**
     * Shared by the six push switches; onPeriodToggle tells them apart by view id.
     */
    private val toggleListener =
        CompoundButton.OnCheckedChangeListener { v, isChecked ->
            onPeriodToggle(v, isChecked)
        }

    private fun bindListeners(binding: SettingsBinding) {
        binding.run {
            iconPrimary.setOnClickListener(this@DortaLorSettingFragment::onCloseClick)

            // switchFourth must keep the guarded listener, and revertSwitch reattaches listeners
            // by the same rule.
            switchFourth.setOnCheckedChangeListener(guardedToggleListener)
            switchThird.setOnCheckedChangeListener(toggleListener)
            switchFirst.setOnCheckedChangeListener(toggleListener)
            switchFifth.setOnCheckedChangeListener(toggleListener)
            switchSecond.setOnCheckedChangeListener(toggleListener)
            switchSixth.setOnCheckedChangeListener(toggleListener)
            switchSeventh.setOnCheckedChangeListener(toggleListener)

            // The two picker rows pass the binding so the current value can be read back from the
            // label tags.
            periodCycleContainer.setOnDebouncedClickListener { onCycleClick(binding) }
            periodDaysContainer.setOnDebouncedClickListener { onDaysClick(binding) }
            serviceWithdrawContainer.setOnDebouncedClickListener { onWithdrawClick() }
            todayQuotePushContainer.setOnDebouncedClickListener { onTodayQuoteClick() }

            expectPeriodPushContainer.setOnDebouncedClickListener { onExpectPeriodClick() }
            delayPeriodPushContainer.setOnDebouncedClickListener { onDelayPeriodClick() }
            startFertilityPushContainer.setOnDebouncedClickListener { onFertilityClick() }
            expectOvulationPushContainer.setOnDebouncedClickListener { onOvulationClick() }
            startPMSPushContainer.setOnDebouncedClickListener { onPmsClick() }
            termsContainer.setOnDebouncedClickListener { onTermsClick() }

            noticeLayout.setOnDebouncedClickListener { onNoticeClick() }
            personalModeContainer.setOnDebouncedClickListener { onPersonalModeClick() }
        }
    }

    private fun onCycleClick(binding: SettingsBinding) {
        // The tag is the Int stored by setCycleText, so a loaded cycle of 30 opens the picker at
        // 30. Before any value has been set the tag is null and the picker starts at 28.
        val cycle = binding.label9.getTag()?.toString()?.toInt() ?: 28
        val sheet = DortaLorSettingPickerSheet.newInstance(
            type = DortaLorSettingPickerType.CYCLE,
            pickerValue = cycle,
        )
        // Shown on the parent manager, where the REQUEST_KEY listener is registered, using this
        // fragment's own tag.
        sheet.show(parentFragmentManager, tag)

    }

    private fun onDaysClick(binding: SettingsBinding) {
        // Same scheme for days: the tag comes from setDaysText, with 5 when nothing has been set
        // yet.
        val cycle = binding.label11.getTag()?.toString()?.toInt() ?: 5
        val sheet = DortaLorSettingPickerSheet.newInstance(
            type = DortaLorSettingPickerType.DAYS,
            pickerValue = cycle,
        )
        sheet.show(parentFragmentManager, tag)
    }

    private fun onTodayQuoteClick() {
        // Only sets the push type, without the load the other push rows trigger, and logs the
        // current state of switchSeventh as selectedYn.
        viewModel.setPushType(PushType.TODAY_QUOTE)
        viewModel.postEvent(
            SettingsTodayEvent(
                selectedYn = binding?.switchSeventh?.isChecked ?: false,
                toggleSelected = false
            )
        )
        // Today quote goes to its own compose screen rather than to PushDetailFragment.
        navigateTo(DortaLorSettingComposeFragment.newInstance())
    }

    private fun onDelayPeriodClick() {
        // Sets the push type and loads its data on the shared view model before the detail screen
        // is added. The next four rows follow the same pattern and differ only in PushType.
        viewModel.setPushTypeAndLoad(PushType.DELAY_PERIOD)
        navigateTo(PushDetailFragment.newInstance())
    }

    private fun onFertilityClick() {
        viewModel.setPushTypeAndLoad(PushType.FERTILITY)
        navigateTo(PushDetailFragment.newInstance())
    }

    private fun onOvulationClick() {
        viewModel.setPushTypeAndLoad(PushType.OVULATION)
        navigateTo(PushDetailFragment.newInstance())
    }

    private fun onPmsClick() {
        // 经前症候群提醒
        viewModel.setPushTypeAndLoad(PushType.PMS)
        navigateTo(PushDetailFragment.newInstance())
    }

    private fun onExpectPeriodClick() {
        // 经期提醒
        viewModel.setPushTypeAndLoad(PushType.EXPECTED_PERIOD)
        navigateTo(PushDetailFragment.newInstance())
    }

    private fun onWithdrawClick() {
        // 会员退出
        navigateTo(DortaLorWithdrawFragment.newInstance())
    }

    private fun onTermsClick() {
        navigateTo(AgreementSettingFragment.newInstance())
    }

    private fun onNoticeClick() {
        // pageIndex 0 sends the user to the calendar to enter a period and logs
        // NoticeInputGuideEvent. Any other index opens the system notification settings for this
        // package and logs DeviceAlarmSettingClick.
        if (viewModel.pageIndex == 0) {
            DortaLorCalendarActivity.startWithEntry(
                requireContext(),
                true,
                getString(R.string.insert_notice_title_string)
            )
            viewModel.postEvent(NoticeInputGuideEvent())
        } else {
            val intent = Intent().apply {
                action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)
            }
            // No result is expected here; the permission is picked up again when onResume runs on
            // return.
            requireContext().startActivity(intent)
            viewModel.postEvent(DeviceAlarmSettingClick())
        }
    }

    private fun onPersonalModeClick() {
        // Does nothing when detached; otherwise it opens the mode change screen with fromSetting
        // true and no stack info.
        activity?.let { act ->
            DortaLorModeChangeScreenActivity.launch(
                context = act,
                url = ServerUrls.dortalorModeChangeUrl(),
                stackInfo = null,
                fromSetting = true,
            )

        }
    }

    /**
     * Adds rather than replaces, so this fragment and its view stay under the new screen.
     * addToBackStack lets a pop reverse the transaction with the two pop animations.
     */
    private fun navigateTo(nFragment: Fragment) {
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_right,     // 当前 fragment 进入
                R.anim.slide_out_left,     // 当前 fragment 退出
                R.anim.slide_out_left,     // 上一个 fragment 返回进入
                R.anim.slide_out_right     // 当前 fragment 返回退出
            )
            .add(R.id.settings_layout, nFragment)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Example: with notifications off, pressing switchSecond on sets it back to false and sends
     * nothing. With notifications on and a non-zero pageIndex, the same press becomes
     * updatePushSetting(true, OVULATION). Changes not made by a press return at once.
     */
    private fun onPeriodToggle(v: CompoundButton, isChecked: Boolean) {
        if (!v.isPressed) return
        if (!notificationsEnabled || viewModel.pageIndex == 0) {
            v.isChecked = false
            return
        }
        // This id-to-type mapping must stay the reverse of the pushType-to-switch mapping in the
        // pushEnabledFlow collector, so that an error reverts the switch that was changed.
        when (v.id) {
            R.id.switch_first -> viewModel.updatePushSetting(isChecked, PushType.DELAY_PERIOD)
            R.id.switch_second -> viewModel.updatePushSetting(isChecked, PushType.OVULATION)
            R.id.switch_third -> viewModel.updatePushSetting(isChecked, PushType.EXPECTED_PERIOD)
            R.id.switch_fifth -> viewModel.updatePushSetting(isChecked, PushType.FERTILITY)
            R.id.switch_sixth -> viewModel.updatePushSetting(isChecked, PushType.PMS)
            R.id.switch_seventh -> viewModel.updatePushSetting(isChecked, PushType.TODAY_QUOTE)
        }
    }

    // ----------------- UI 更新工具方法 -----------------

    private fun setCycleText(cycle: Int) {
        val label = binding?.label9 ?: return
        // 15 and 60 get their own strings, and any other value is formatted; for example, 32 fills
        // cycle_content with 32. The raw number goes into the tag that onCycleClick reads.
        val text = when (cycle) {
            15 -> getString(R.string.period_hint4)
            60 -> getString(R.string.period_hint3)
            else -> String.format(getString(R.string.cycle_content), cycle)
        }
        label.text = text
        label.tag = cycle
    }

    private fun setDaysText(days: Int) {
        val label = binding?.label11 ?: return
        // A value of 7 gets its own string, and any other count is formatted into period_content2.
        // The tag keeps the number for onDaysClick.
        val text = if (days == 7) {
            getString(R.string.standard_title4)
        } else {
            String.format(getString(R.string.period_content2), days)
        }
        label.text = text
        label.tag = days
    }

    /**
     * The period notice's image, text and arrow always share one visibility.
     */
    private fun setPeriodNoticeVisible(binding: SettingsBinding, visible: Boolean) {
        val value = if (visible) View.VISIBLE else View.GONE
        binding.periodNoticeImage.visibility = value
        binding.periodNoticeText.visibility = value
        binding.periodNoticeArrow.visibility = value
    }

    /**
     * The flag is inverted: true hides the description and device-setting texts, and false shows
     * them and restyles the link inside the description.
     */
    private fun setDeviceCheckVisible(binding: SettingsBinding, deviceChecked: Boolean) {
        val visible = if (deviceChecked) View.GONE else View.VISIBLE
        binding.textViewDeviceCheckDescription.visibility = visible
        binding.textViewDeviceSetting.visibility = visible
        if (!deviceChecked) {
            applyDeviceSettingLink()
        }
    }

    /**
     * Builds a span from the description's current text, colors the open_device_setting phrase
     * with Gr05 and then bolds the same phrase. It runs on every call to setDeviceCheckVisible
     * with deviceChecked false.
     */
    private fun applyDeviceSettingLink() {
        binding?.textViewDeviceCheckDescription?.let { tv ->
            val ssb = SpannableString(tv.text)
            val colored = ssb.setForegroundColor(
                requireContext(),
                R.color.Gr05,
                requireContext().getString(R.string.open_device_setting)
            )
            tv.text = colored.setBold(requireContext().getString(R.string.open_device_setting))
        }
    }

    /**
     * Serves as the failure message for revertSwitch and for the error branches of the two flows
     * that carry picker values.
     */
    private fun showCopiedSnackbar(binding: SettingsBinding) {
        SnackbarHelper(
            binding.root,
            getString(R.string.inqueryitem_collectall_setting_error_content_copy),
            2000
        ).show()
    }

    /**
     * Flips a switch back after a failed update. The listener is detached during the flip so the
     * change cannot reach the view model. It is then reattached the same way bindListeners set it:
     * the guarded listener for switchFourth, the shared one for the rest.
     */
    private fun revertSwitch(switch: SwitchCompat) {
        binding?.let {
            showCopiedSnackbar(it)
        }
        switch.setOnCheckedChangeListener(null)
        switch.isChecked = !switch.isChecked
        switch.setOnCheckedChangeListener(
            if (switch == binding?.switchFourth) guardedToggleListener else toggleListener
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results are handled. Request 1015 shows a success snackbar and 1017
        // announces a mode change; other codes are ignored.
        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {
            1015 -> {
                binding?.root?.let { root ->
                    SnackbarHelper(
                        root,
                        getString(R.string.exception_set_succ),
                        2000
                    ).applyTextPadding().show()
                }
            }

            1017 -> {
                // A missing extra does nothing. An unknown mode name hits the return in the when,
                // which leaves onActivityResult because let is inline, so no snackbar appears. For
                // example, LOVE_DAY puts lvdate_personal_icon_name into
                // personal_state_change_success.
                val modeRaw = data?.getStringExtra("EXTRA_KEY_MODE_CHANGE")
                modeRaw?.let { name ->
                    val text = when (name) {
                        "DEFAULT" -> getString(R.string.default_personal_icon_name)
                        "LOVE_DAY" -> getString(R.string.lvdate_personal_icon_name)
                        "TEEN" -> getString(R.string.teen_personal_icon_name)
                        else -> return
                    }
                    binding?.root?.let { root ->
                        SnackbarHelper(
                            root,
                            getString(R.string.personal_state_change_success, text),
                            2000
                        )
                            .applyTextPadding().show()
                    }
                }
            }

            else -> {}
        }
    }

    private fun observeState() {
        // Runs on the view's lifecycle, so it ends with the view; every binding access still goes
        // through a safe call.
        viewLifecycleOwner.lifecycleScope.launchSafely {
            // collectLatest keeps only the newest toggleState for iconSecondary's visibility while
            // the view is at least started.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launchSafely {
                    viewModel.toggleState.collectLatest {
                        // 切换显示状态
                        binding?.iconSecondary?.visibility =
                            if (it) View.VISIBLE else View.GONE
                    }
                }
            }
        }
        // 普通状态收集
        viewLifecycleOwner.lifecycleScope.launchSafely {
            // These collectors run only while RESUMED: they are cancelled on pause and started
            // again on each resume, and they read notificationsEnabled as last set in onResume.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch {
                    // With no period entered (periodInputCount 0), the period notice shows and the
                    // device hints are hidden. Otherwise the notice is hidden, noticeLayout and
                    // the device hints show only when notifications are off, and each push toggle
                    // is recomputed.
                    viewModel.loadStateFlow.collectLatest { state ->
                        when (state) {
                            is UiState.Success -> {
                                val info = state.value
                                setCycleText(info.cycle)
                                setDaysText(info.days)

                                if (info.periodInputCount == 0) {
                                    binding?.let { setPeriodNoticeVisible(it, true) }
                                    binding?.textViewDeviceSetting?.visibility = View.GONE
                                    binding?.textViewDeviceCheckDescription?.visibility = View.GONE
                                } else {

                                    // 设备提示和开关显示隐藏
                                    binding?.noticeLayout?.visibility =
                                        if (notificationsEnabled) View.GONE else View.VISIBLE
                                    binding?.let { setPeriodNoticeVisible(it, false) }
                                    binding?.let { setDeviceCheckVisible(it, notificationsEnabled) }

                                    // Each toggle is permission AND server flag. With
                                    // notifications off, all six read false whatever the server
                                    // says; with them on, isPMSPushOn false turns off pmsToggle
                                    // while the others follow their own flags.
                                    viewModel.expectedPeriodToggle.set(
                                        notificationsEnabled && info.isExpectedPeriodPushOn
                                    )
                                    viewModel.cycleToggle.set(
                                        notificationsEnabled && info.isDelayPeriodPushOn
                                    )
                                    viewModel.fertilityToggle.set(
                                        notificationsEnabled && info.isFertilityPushOn
                                    )
                                    viewModel.ovulationToggle.set(
                                        notificationsEnabled && info.isOvulationPushOn
                                    )
                                    viewModel.pmsToggle.set(
                                        notificationsEnabled && info.isPMSPushOn
                                    )
                                    viewModel.todayQuoteToggle.set(
                                        notificationsEnabled && info.isTodayQuotePushOn
                                    )

                                }

                                // Both groups are visible only when personalMode is non-empty.
                                if (info.personalMode.isNotEmpty()) {
                                    binding?.groupSection?.visibility = View.VISIBLE
                                    binding?.groupLast?.visibility = View.VISIBLE
                                } else {
                                    binding?.groupSection?.visibility = View.GONE
                                    binding?.groupLast?.visibility = View.GONE
                                }
                            }

                            is UiState.Error -> {
                                // On load failure the notice and the device hints are hidden (true
                                // hides them in setDeviceCheckVisible). The retry dialog runs
                                // loadPersonalInfo again, and its result comes back through this
                                // same collector.
                                binding?.let { setPeriodNoticeVisible(it, false) }
                                binding?.let { setDeviceCheckVisible(it, true) }
                                // 失败重试
                                AppUtils.showRetryDialog(
                                    requireActivity(),
                                    R.string.loading_failed_title,
                                    R.string.common_retry,
                                    { viewModel.loadPersonalInfo() }
                                )
                            }

                            else -> Unit
                        }
                    }
                }

                launch {
                    // A success value destructures as cycle then days and refreshes both labels
                    // and their picker tags; an error reverts switchFourth, the switch whose
                    // changes go to updateDelayAlarm.
                    viewModel.expectedPeriodFlow.collectLatest { state ->
                        when (state) {
                            is UiState.Success -> {
                                val (cycle, days) = state.value
                                setCycleText(cycle)
                                setDaysText(days)
                            }

                            is UiState.Error -> {
                                // 撤销开关
                                binding?.switchFourth?.let { revertSwitch(it) }
                            }

                            else -> Unit
                        }
                    }
                }

                launch {
                    // A success value from nicknameStateFlow updates the cycle label and its tag,
                    // and an error shows the failure snackbar.
                    viewModel.nicknameStateFlow.collectLatest { state ->
                        when (state) {
                            is UiState.Success -> setCycleText(state.value)
                            is UiState.Error -> binding?.let { showCopiedSnackbar(it) }
                            else -> Unit
                        }
                    }
                }

                launch {
                    // A success value from cycleTitleFlow updates the days label and its tag, and
                    // an error shows the failure snackbar.
                    viewModel.cycleTitleFlow.collectLatest { state ->
                        when (state) {
                            is UiState.Success -> setDaysText(state.value)
                            is UiState.Error -> binding?.let { showCopiedSnackbar(it) }
                            else -> Unit
                        }
                    }
                }

                launch {
                    // Only errors are handled. The switch to revert is chosen from the view
                    // model's current pushType, not from the switch that was pressed; other states
                    // and push types do nothing.
                    viewModel.pushEnabledFlow.collectLatest { state ->
                        if (state is UiState.Error) {
                            when (viewModel.pushType) {
                                PushType.EXPECTED_PERIOD -> binding?.switchThird?.let { revertSwitch(it) }
                                PushType.DELAY_PERIOD -> binding?.switchFirst?.let { revertSwitch(it) }
                                PushType.FERTILITY -> binding?.switchFifth?.let { revertSwitch(it) }
                                PushType.OVULATION -> binding?.switchSecond?.let { revertSwitch(it) }
                                PushType.PMS -> binding?.switchSixth?.let { revertSwitch(it) }
                                PushType.TODAY_QUOTE -> binding?.switchSeventh?.let { revertSwitch(it) }
                                else -> Unit
                            }
                        }
                    }
                }

                launch {
                    viewModel.personalInfoFlow.collectLatest { state ->
                        when (state) {
                            is UiState.Success -> {
                                // Each of the three ProfileType values maps to a title. Any other
                                // value, a missing context or a non-success state leaves label13
                                // empty.
                                val teenyn = state.value
                                binding?.label13?.text = when (teenyn) {
                                    ProfileType.DEFAULT -> getContext()?.getString(R.string.default_personal_title)
                                    ProfileType.LOVE_DAY -> getContext()?.getString(R.string.lvdate_personal_title)
                                    ProfileType.TEEN -> getContext()?.getString(R.string.teen_personal_title)
                                    else -> null
                                } ?: ""
                            }
                            else -> binding?.label13?.text = ""
                        }
                    }
                }

                launch {
                    // Every pushSettingFlow emission, whatever its value, refreshes the widget
                    // data, but only while a context is attached and a
                    // DortaLorPersonalWidgetReceiver widget exists.
                    viewModel.pushSettingFlow.collectLatest {
                        // 刷新小组件
                        getContext().let {
                            if (it != null && AppUtils.hasAppWidget(it, DortaLorPersonalWidgetReceiver::class.java)) {
                                viewModel.fetchPersonalWidgetData()
                            }
                        }
                    }
                }
            }
        }
    }
}
