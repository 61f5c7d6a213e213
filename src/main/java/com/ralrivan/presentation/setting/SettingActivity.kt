/*
 * Runs a settings screen: a view model fills a list through SettingAdapter, and the activity turns
 * list clicks and switch changes into view-model requests, web pages, dialogs or jumps to system
 * settings. onCreate sets things up in a fixed order: the layout binding first, then the broadcast
 * receiver, the loading image, views and listeners, the state collectors and the fragment-result
 * listener. Five view-model flows are collected in parallel. In each of them, Loading shows the
 * loading image and Failure hides it; Success hides it in four of them, and the marketing-popup
 * flow reacts only to Success. Login and logout results arrive as "BR_SETTING" broadcasts, which
 * handleResult reads, and the receiver is unregistered in onDestroy.
 */
package com.ralrivan.presentation.setting

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.ralrivan.APPlication
import com.ralrivan.R
import com.ralrivan.presentation.base.BaseWebActivity
import com.ralrivan.presentation.util.Utils
import ea.ActivitySettingBinding
import jb.SettingAdapter
import jb.SettingClickType
import device.dpToPx
import ka.loadGif
import kb.SpacingItemDecoration
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import uistate.CalendarUiState
import ma.SettingSnackbar
import na.LoginRequest
import na.LogoutRequest
import nb.EventTermsDialog
import app.logging.AppLogger
import java.lang.ref.WeakReference
import jb.MarketingPopupDialog
import w9.WebPageType

class SettingActivity : SettingBaseActivity() {
    companion object

    /**
     * Created with the activity and shared by the RecyclerView, the collectors that push items
     * into it, and the failure branches that roll back its switch view holders.
     */
    private val adapter = SettingAdapter()
    private val viewModel: SettingViewModel by viewModels()
    /**
     * Stays null until onCreate sets the content view, so every view access goes through safe
     * calls and does nothing before that point.
     */
    private var binding : ActivitySettingBinding? = null
    /**
     * Kept so onDestroy unregisters exactly the receiver that was registered; if it is still null,
     * unregistering is skipped.
     */
    private var settingReceiver: BroadcastReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before the helper calls below, because they all reach their views through
        // binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting)

        // Registered before any user action, so a result broadcast that arrives while the screen
        // is open reaches handleResult.
        registerSettingReceiver()
        showLoadingAnimation()
        setupViews()
        observeState()
        registerFragmentResult()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with registerSettingReceiver in onCreate.
        settingReceiver?.let { unregisterReceiver(it) }
    }

    private fun openLicense() = BaseWebActivity.start(
        this,
        "popupHistory",
        getString(R.string.setting_open_license),
        WebPageType.LICENSE.url
    )

    /**
     * Starts the web login page and sends LoginRequest right away; the outcome comes back later as
     * a BR_SETTING broadcast, not from this call.
     */
    private fun openLoginPage() {
        BaseWebActivity.start(this, "login", null, WebPageType.LOGIN.url)
        viewModel.sendRequest(LoginRequest())
    }

    private fun openSystemSettings() = Utils.openSystemSettings(this)

    /**
     * Any type not listed in either when falls into an empty else, so a new SettingClickType value
     * does nothing until it is mapped here.
     */
    private fun bindAdapterEvents() {
        adapter.setOnItemClickListener { type ->
            when (type) {
                SettingClickType.LOGIN_CLICK -> openLoginPage()
                SettingClickType.LOGOUT_CLICK -> showLogoutDialog()
                SettingClickType.SERVICE_EVENT_TERMS_CLICK -> requestServiceTerms()
                SettingClickType.GO_MARKET_CLICK -> openMarket()
                SettingClickType.OPEN_LICENSE_CLICK -> openLicense()
                else -> {}
            }
        }
        adapter.setOnItemCheckedListener { type, isChecked ->
            when (type) {
                SettingClickType.AUTO_LOGIN_AGREEMENT_CHECKED -> setAutoLogin(isChecked)
                SettingClickType.PUSH_AGREEMENT_CHECKED -> {
                    // Turning push on takes effect at once; turning it off first asks for
                    // confirmation, which either applies false or flips the switch back on.
                    if (isChecked) setPushAgreement(true) else showTermsOffDialog()
                }

                // This type opens the login page instead of changing the agreement.
                SettingClickType.PUSH_AGREEMENT_NO_ACTION -> openLoginPage()
                else -> {}
            }
        }
    }

    private fun showLoadingAnimation() {
        binding?.ivLoading?.let {
            loadGif(it, R.raw.app_loading, 75, 50)
        }
    }

    private fun setupViews() {
        binding?.rvSetting?.apply {
            adapter = this@SettingActivity.adapter
            // The spacing is 10 dp converted to pixels for this activity's display, drawn in
            // gray8.
            val decoration = SpacingItemDecoration(
                10.dpToPx(this@SettingActivity),
                0f, getColor(R.color.gray8))
            g(decoration)
            // Lets RecyclerView skip a full re-layout when item contents change, because content
            // changes are declared not to alter its size.
            setHasFixedSize(true)
        }

        binding?.btnBack?.setOnClickListener { finish() }
        bindAdapterEvents()
    }

    private fun observeState() {
        lifecycleScope.b {
            // Each flow gets its own child coroutine so a suspended collector cannot block the
            // others; collectLatest drops work on an older value once a newer one arrives.
            launch {
                viewModel.settingInfoState.collectLatest { result ->
                    AppLogger.log("SettingActivity", "setting info observe = $result")
                    when (result) {
                        is CalendarUiState.Idle -> {}

                        is CalendarUiState.Failure -> {
                            hideLoading()
                            // A failed settings load ends the screen, because the error dialog's
                            // only button finishes the activity.
                            showNetworkError()
                        }

                        is CalendarUiState.Loading -> {
                            showLoading()
                        }

                        is CalendarUiState.Success -> {
                            hideLoading()
                            adapter.setItems(result.data)
                        }
                    }
                }
            }

            launch {
                viewModel.marketingPopupState.collectLatest { result ->
                    AppLogger.log("SettingActivity", "marketing pop up state observe = $result")
                    when (result) {
                        is CalendarUiState.Success -> {
                            showMarketingDialog()
                            // Reports the popup as handled back to the view model right after
                            // showing it.
                            viewModel.updateMarketingPopup(false)
                        }

                        else -> {}
                    }
                }
            }

            launch {
                viewModel.autoLoginState.collectLatest { result ->
                    AppLogger.log("SettingActivity", "auto login state observe = $result")
                    when (result) {
                        is CalendarUiState.Idle -> {}

                        is CalendarUiState.Failure -> {
                            hideLoading()
                            openSystemSettings()
                            // Undoes the toggle the user just made; if the view holder is not
                            // bound, nothing is restored.
                            adapter.autoLoginViewHolder?.restoreState()
                        }

                        is CalendarUiState.Loading -> {
                            showLoading()
                        }

                        is CalendarUiState.Success -> {
                            hideLoading()
                        }
                    }
                }
            }

            launch {
                viewModel.pushAgreementState.collectLatest { result ->
                    AppLogger.log("SettingActivity", "push agreement state observe = $result")
                    when (result) {
                        is CalendarUiState.Idle -> {}

                        is CalendarUiState.Failure -> {
                            hideLoading()
                            openSystemSettings()
                            adapter.pushAgreementViewHolder?.restoreState()
                        }

                        is CalendarUiState.Loading -> {
                            showLoading()
                        }

                        is CalendarUiState.Success -> {
                            hideLoading()
                            val message = result.data.message
                            // A Success with an empty message only hides the loading image; a
                            // non-empty one is shown in a snackbar on the root view.
                            if (message.isNotEmpty()) {
                                binding?.root?.let {
                                    SettingSnackbar(it, message, 2000)
                                        .show()
                                }
                            }
                        }
                    }
                }
            }

            launch {
                viewModel.eventTermsState.collectLatest { result ->
                    AppLogger.log("SettingActivity", "event terms state observe = $result")
                    when (result) {
                        is CalendarUiState.Idle -> {}

                        is CalendarUiState.Failure -> {
                            hideLoading()
                            // Unlike the two switch flows, there is no switch to restore here, so
                            // a failure only opens system settings.
                            openSystemSettings()
                        }

                        is CalendarUiState.Loading -> {
                            showLoading()
                        }

                        is CalendarUiState.Success -> {
                            hideLoading()
                            // An empty list counts as Success but shows no dialog.
                            if (result.data.isNotEmpty()) {
                                showEventTermsDialog(result.data)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks extras in priority order: a non-empty login message clears the stored login info and
     * reloads the list; otherwise a non-empty logout message or a true close flag finishes the
     * screen. For example, if both messages are present, only the login branch runs. A null intent
     * or null extras does nothing, and a missing close flag reads as false.
     */
    private fun handleResult(intent: Intent?) {
        if (intent != null) {
            intent.extras?.run {
                val loginMsg = getString("BR_SETTING_EXTRA_LOGIN_RESULT")
                val logoutMsg = getString("BR_SETTING_EXTRA_LOGOUT_RESULT")
                val closeMsg = getBoolean("BR_SETTING_EXTRA_CLOSE_SETTINGS")

                if (!loginMsg.isNullOrEmpty()) {
                    APPlication.instance.setLoginInfo(null)
                    viewModel.reloadSettingInfo()
                } else if (!logoutMsg.isNullOrEmpty()) {
                    finish()
                } else if (closeMsg) {
                    finish()
                }
            }
        }
    }

    private fun showLogoutDialog() {
        AlertDialog.Builder(this).g(R.string.setting_alert_dialog_logout).d(false)
            .m(R.string.ok) { dialog, _ ->
                dialog.dismiss()
                // The broadcast goes out before LogoutRequest, so receivers on the main side are
                // told first.
                sendLogoutBroadcast()
                viewModel.sendRequest(LogoutRequest())
            }
            .i(R.string.cancel) { dialog, _ -> dialog.dismiss() }.a().show()
    }

    private fun showMarketingDialog() {
        val fragment = MarketingPopupDialog()
        fragment.show(supportFragmentManager, fragment.tag)
    }

    // 서비스 알림 비활성화 체크 시 나오는 동의 팝업
    private fun showTermsOffDialog() {
        AlertDialog.Builder(this).g(R.string.msg_terms_off).d(false).m(R.string.action_yes) { dialog, _ ->
            setPushAgreement(false)
            dialog.dismiss()
        }.i(R.string.action_no) { dialog, _ ->
            updatePushSwitch(true)
            dialog.dismiss()
        }.a().show()
    }

    // 이벤트 알림 팝업
    private fun showEventTermsDialog(list: List<*>) {
        // fragment.tag is still null here, because a fragment has no tag until it has been added.
        val fragment = EventTermsDialog(list)
        fragment.show(supportFragmentManager, fragment.tag)
    }

    // 예외가 발생한 상태
    private fun showNetworkError() {
        // The dialog has a single button, which dismisses it and closes the screen.
        AlertDialog.Builder(this)
            .g(R.string.dlg_net_err_svr_noconnection)
            .d(false)
            .m(R.string.action_yes) { dialog, _ ->
                dialog.dismiss()
                finish()
            }
            .a().show()
    }

    private fun requestServiceTerms() {
        viewModel.requestEventTerms()
    }

    /**
     * Opens the store page for this app's own package name.
     */
    private fun openMarket() = Utils.goToMarket(this, packageName)

    private fun setAutoLogin(isChecked: Boolean) {
        viewModel.updateAutoLogin(isChecked)
    }

    /**
     * Both sends the request and sets the visible switch, so a choice made in a dialog or fragment
     * result keeps the switch in step with what was requested.
     */
    private fun setPushAgreement(isChecked: Boolean) {
        viewModel.updatePushAgreement(isChecked)
        updatePushSwitch(isChecked)
    }

    private fun sendLogoutBroadcast() {
        // Only receivers holding the given permission get this "BR_MAIN" intent with its
        // logout-request extra.
        sendBroadcast(Intent("BR_MAIN").apply {
                putExtra("BR_MAIN_EXTRA_LOGOUT_REQ", "BR_MAIN_EXTRA_LOGOUT_REQ")
            }, "com.example.mypermission"
        )
    }

    private fun registerSettingReceiver() {
        // The receiver holds the activity through a WeakReference, so a delivery after the
        // activity is gone is dropped instead of touching it.
        val receiver = object : BroadcastReceiver() {
            private val activityRef = WeakReference(this@SettingActivity)
            override fun onReceive(context: Context, intent: Intent?) {
                AppLogger.log("SettingActivity", "BroadcastReceiver onReceive() intent = $intent")
                activityRef.get()?.handleResult(intent)
            }
        }
        val filters = IntentFilter().apply { addAction("BR_SETTING") }
        // Passing a permission means only senders holding it reach this receiver, and the filter
        // accepts only the BR_SETTING action.
        registerReceiver(receiver, filters, "com.example.mypermission", null)
        settingReceiver = receiver
    }

    private fun registerFragmentResult() {
        // Results under "REQUEST_KEY" are delivered only while this activity's lifecycle is at
        // least started; a BUNDLE_KEY value other than the two listed, or none at all, is ignored.
        supportFragmentManager.setFragmentResultListener("REQUEST_KEY", this) { _, bundle ->
            when (bundle.getString("BUNDLE_KEY")) {
                "PUSH_ACCEPT" -> setPushAgreement(true)
                "PUSH_DECLINE" -> setPushAgreement(false)
            }
        }
    }

    private fun updatePushSwitch(isChecked: Boolean) {
        // Changes only the switch's look, not the stored agreement; if the view holder is unbound,
        // nothing happens.
        adapter.pushAgreementViewHolder?.setChecked(isChecked)
    }

    private fun showLoading() {
        binding?.ivLoading?.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        // GONE also takes the image out of layout, so it leaves no empty space behind.
        binding?.ivLoading?.visibility = View.GONE
    }
}
